package hec.rmi.proxy;

/**
 * Stand-in for the maker's remote-call proxy (hec.rmi.proxy, served nowhere): whether errors of
 * remote calls are shown to the user; a login turns it off while it asks for a version a server
 * may not give.
 */
public final class NotifyUserProxy {

	private static volatile boolean _displayExceptions = true;

	private NotifyUserProxy() {
	}

	public static void setDisplayExceptions(boolean display) {
		_displayExceptions = display;
	}

	public static boolean isDisplayExceptions() {
		return _displayExceptions;
	}
}
