package hec2.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;

import java.awt.EventQueue;

/**
 * Wait for the Browser frame to become visible, then hand off to the event queue.
 */
class BrowserWaitThread extends Thread {
	final String helpPath;
	final String helpTitle;
	final AbstractPlugin plugin;
	/**
	 * constructor.
	 */
	BrowserWaitThread(AbstractPlugin plugin, String threadName, String helpPath,
			String helpTitle) {
		super(threadName);
		this.plugin = plugin;
		this.helpPath = helpPath;
		this.helpTitle = helpTitle;
	}
	/**
	 * run this thread.
	 *
	 */
	@Override
	public void run() {
		BrowserFrame browserFrame = Browser.getBrowserFrame();
		// poll up to 10 times, half a second apart
		for (int i = 0; i < 10 && !browserFrame.isVisible(); i++) {
			// Interrupts are swallowed, so the wait continues. The total wait is at most about 10
			// × 500 ms = 5 seconds.
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ie) {
			} //ignore
		}

		// Runs on the event thread whether or not the frame became visible.
		EventQueue.invokeLater(new ShowHelpRunnable(this));

	}
}
