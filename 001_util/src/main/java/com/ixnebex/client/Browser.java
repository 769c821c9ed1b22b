package com.ixnebex.client;

import java.util.function.Supplier;

/**
 * The running program: its user and its main window. The client application (hec2.client.h)
 * creates it and opens the window.
 */
public class Browser {

	private static Browser _browser;

	private final Supplier<String> _user;
	private BrowserFrame _frame;

	/**
	 * Makes this the running browser.
	 * @param user gives the name of the current user
	 */
	public Browser(Supplier<String> user) {
		_user = user;
		_browser = this;
	}

	/**
	 * @return the running browser, or null before the program starts
	 */
	public static Browser getBrowser() {
		return _browser;
	}

	/**
	 * @return the main window, or null before it exists
	 */
	public static BrowserFrame getBrowserFrame() {
		Browser browser = _browser;
		return browser == null ? null : browser._frame;
	}

	/**
	 * @return the name of the current user
	 */
	public String getUser() {
		return _user.get();
	}

	/**
	 * Opens the main window; call on the event thread.
	 * @param title the window title
	 * @param projectClassName the class of the projects that File &gt; New Project creates
	 * @return the window, shown
	 */
	public BrowserFrame openFrame(String title, String projectClassName) {
		_frame = new BrowserFrame(title, projectClassName);
		_frame.setVisible(true);
		return _frame;
	}
}
