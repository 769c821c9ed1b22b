package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's RMI lookup helper (hec.rmi, served nowhere): finds a remote object by
 * its url, as java.rmi.Naming does.
 */
public final class b {

	private b() {
	}

	/**
	 * @param url "//host:port/Name" (or "rmi://host:port/Name")
	 * @return the remote object bound under the name
	 */
	public static Object lookup(String url) throws MalformedURLException, RemoteException, NotBoundException {
		return Naming.lookup(url);
	}
}
