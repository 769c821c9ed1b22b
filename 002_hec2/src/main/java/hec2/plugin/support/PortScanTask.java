/*
 * Looks for a local RMI registry on ten consecutive ports from startPort, lists its bound names
 * and asks each bound object that is an AbstractJavaServerPlugin to close(true). Ports with no
 * registry, and registries whose list fails or is empty, are skipped silently.
 */
package hec2.plugin.support;

import hec2.plugin.java.AbstractJavaServerPlugin;

import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class PortScanTask implements Runnable {

	private int startPort;

	public PortScanTask(int startPort) {
		this.startPort = startPort;
	}

	@Override
	public void run() {
		// The range is half-open: for startPort 1800 it checks 1800 through 1809, even though the
		// printed end is 1810.
		int endPort = startPort + 10;
		System.out.println("checking " + startPort + " to " + endPort);
		for (int p = startPort; p < endPort; p++) {
			Registry registry = null;
			try {
				// getRegistry only builds a stub without contacting the port, so a port with no
				// registry usually fails at list() instead.
				registry = LocateRegistry.getRegistry(p);
			} catch (Exception e) {
				continue;
			}
			if (registry == null) {
				continue;
			}

			String[] names = null;
			try {
				names = registry.list();
				if (names == null || names.length == 0) {
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			for (int i = 0; i < names.length; i++) {
				try {
					Remote remote = registry.lookup(names[i]);
					if (remote instanceof AbstractJavaServerPlugin) {
						AbstractJavaServerPlugin plugin = (AbstractJavaServerPlugin) remote;
						System.out.println("main: closing " + names[i] + " on port " + p);
						// Lookup and close failures print a stack trace and the scan moves on to
						// the next name.
						plugin.close(true);
					} else {
						System.out.println("run:found " + names[i] + " on " + p
								+ " but not a AbstractJavaServerPlugin");
					}
				} catch (AccessException e) {
					e.printStackTrace();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (NotBoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
