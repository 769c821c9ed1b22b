package examples.plugin;

import hec2.plugin.java.AbstractJavaServerPlugin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;

/**
 * The server program of the example plugin server (started by ExampleServerPlugin through
 * "cmd /c start"): it binds itself as NAME in an RMI registry at the port given last on its command
 * line (the arguments before it are not used), and runs until closed. The registry listens on every
 * address of this machine, where the port scanner looks for it too (the host name's address), and
 * takes connections from this machine only.
 */
public class ExampleServer implements AbstractJavaServerPlugin {

	/** The name the server is bound by. */
	public static final String NAME = "ExampleServer";

	private static final Logger LOGGER = Logger.getLogger(ExampleServer.class.getName());

	/** The running server: RMI holds an exported object only weakly, and the program ends with it. */
	private static ExampleServer _server;

	private final Registry _registry;

	private ExampleServer(int port) throws RemoteException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
		RMIServerSocketFactory sockets = p -> new ServerSocket(p) {
			@Override
			public Socket accept() throws IOException {
				for (;;) {
					Socket socket = super.accept();
					InetAddress from = socket.getInetAddress();
					if (from.isLoopbackAddress() || NetworkInterface.getByInetAddress(from) != null) {
						return socket;
					}
					socket.close();
				}
			}
		};
		_registry = LocateRegistry.createRegistry(port, null, sockets);
		_registry.rebind(NAME, UnicastRemoteObject.exportObject(this, port, null, sockets));
		LOGGER.info(NAME + " bound at port " + port);
	}

	/**
	 * Unbinds and unexports the server and its registry; with nothing exported the program ends.
	 * The example keeps no work, so the flag changes nothing.
	 */
	public void close(boolean ignore) throws RemoteException {
		try {
			_registry.unbind(NAME);
		} catch (NotBoundException e) {
			// closed before
		}
		UnicastRemoteObject.unexportObject(this, true);
		UnicastRemoteObject.unexportObject(_registry, true);
		LOGGER.info(NAME + " closed");
	}

	/**
	 * @param args [options ...] PORT
	 */
	public static void main(String[] args) throws RemoteException {
		_server = new ExampleServer(Integer.parseInt(args[args.length - 1]));
	}
}
