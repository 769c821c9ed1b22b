package hec2.plugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Shows a plugin's help file in a window of its own; runs on the event thread.
 */
class ShowHelpRunnable implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(ShowHelpRunnable.class.getName());

	private final BrowserWaitThread _waitThread;

	ShowHelpRunnable(BrowserWaitThread waitThread) {
		_waitThread = waitThread;
	}

	/**
	 * Opens the help window: the help resource (looked up beside the plugin's class), or else the
	 * help file, as HTML or plain text.
	 */
	@Override
	public void run() {
		String helpPath = _waitThread.helpPath;
		try {
			URL url = _waitThread.plugin.getClass().getResource(helpPath);
			if (url == null) {
				File file = new File(helpPath);
				if (!file.isFile()) {
					LOGGER.warning("No help file " + helpPath + " for " + _waitThread.plugin.getName());
					return;
				}
				url = file.toURI().toURL();
			}
			JEditorPane pane = new JEditorPane(url);
			pane.setEditable(false);
			JFrame helpFrame = new JFrame(_waitThread.helpTitle);
			helpFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			helpFrame.getContentPane().add(new JScrollPane(pane));
			helpFrame.setSize(600, 500);
			helpFrame.setLocationByPlatform(true);
			helpFrame.setVisible(true);
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot show help " + helpPath, e);
		}
	}
}
