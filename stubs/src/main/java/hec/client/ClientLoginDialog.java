package hec.client;

import hec.csinterface.RmiLogin;
import hec.lang.c;

import java.rmi.RemoteException;

/**
 * Stand-in for the maker's client login dialog (hec.client, served nowhere): only its query of a
 * login server's version, whose strings are the key the user name and password are encrypted
 * with (hec.security.l).
 */
public final class ClientLoginDialog {

	private ClientLoginDialog() {
	}

	/**
	 * @return the server's version stamp
	 */
	public static String[] getServerVersion(RmiLogin server) throws RemoteException, c {
		return server.getVersionStamp();
	}
}
