package com.ixnebex.util;

/**
 * Registers the reporter's key binding from its own thread.
 */
class ThreadDumpLauncher extends Thread {

	private final ThreadDumpReporter reporter;

	ThreadDumpLauncher(ThreadDumpReporter reporter, String threadName) {
		super(threadName);
		this.reporter = reporter;
	}

	@Override
	public void run() {
		ThreadDumpReporter.registerKeyBindingOn(reporter, 0);
	}
}
