/*
 * A Swing action named "threadDump" that, when it fires, asks its reporter for the thread dump.
 */
package com.ixnebex.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Prints the reporter's thread dump.
 */
class ThreadDumpAction extends AbstractAction {

	private final ThreadDumpReporter reporter;

	ThreadDumpAction(ThreadDumpReporter reporter) {
		super("threadDump");
		this.reporter = reporter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		reporter.threadDump();
	}
}
