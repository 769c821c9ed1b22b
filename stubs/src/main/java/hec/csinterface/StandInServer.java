package hec.csinterface;

import hec.lang.c;
import hec.security.EncryptionType;
import hec.security.UserProfile;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;

/**
 * Stand-in for the maker's login and file servers (hec.csinterface, served nowhere): an RMI
 * registry on this machine's loopback address, at the port given, binding
 * <ul>
 * <li>"RmiLogin": a plain sign-in that accepts the users of a users file (lines "user password";
 * blank lines and lines starting with # are skipped; the file is read at each login) and answers
 * CLEAR_TEXT;</li>
 * <li>"RmiFileManager": the files under a root folder (StandInFileManager), a ControllableServer
 * that names its login server, "//127.0.0.1:PORT/RmiLogin".</li>
 * </ul>
 * Everything listens on the one port. main(PORT, USERS_FILE, ROOT_FOLDER) runs it until the
 * program is stopped.
 */
public class StandInServer {

	private static final Logger LOGGER = Logger.getLogger(StandInServer.class.getName());
	private static final String HOST = "127.0.0.1";

	private final int _port;
	private final Registry _registry;
	private final List<Remote> _served = new ArrayList<Remote>();
	private final CountDownLatch _stopped = new CountDownLatch(1);

	/**
	 * Starts the registry and binds the three servers.
	 * @param port the port of the registry and servers (on 127.0.0.1)
	 * @param usersFile lines "user password"
	 * @param root the folder whose files are served
	 */
	public StandInServer(int port, File usersFile, File root) throws IOException {
		if (!root.isDirectory()) {
			throw new IOException("not a folder: " + root);
		}
		System.setProperty("java.rmi.server.hostname", HOST);
		_port = port;
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getByName(HOST));
		_registry = LocateRegistry.createRegistry(port, null, loopback);
		bind("RmiLogin", new Login(usersFile), loopback);
		bind("RmiFileManager", new StandInFileManager(root, getUrl("RmiLogin")), loopback);
	}

	private void bind(String name, Remote server, RMIServerSocketFactory factory) throws RemoteException {
		_registry.rebind(name, UnicastRemoteObject.exportObject(server, _port, null, factory));
		_served.add(server);
	}

	/**
	 * @param name "RmiLogin" or "RmiFileManager"
	 * @return the url the server is looked up by
	 */
	public String getUrl(String name) {
		return "//" + HOST + ":" + _port + "/" + name;
	}

	/**
	 * Unbinds the servers and stops the registry.
	 */
	public void stop() {
		for (Remote server : _served) {
			unexport(server);
		}
		unexport(_registry);
		_stopped.countDown();
	}

	private static void unexport(Remote remote) {
		try {
			UnicastRemoteObject.unexportObject(remote, true);
		} catch (NoSuchObjectException e) {
			LOGGER.log(Level.FINE, "stop:not exported " + remote);
		}
	}

	/**
	 * @param args PORT USERS_FILE ROOT_FOLDER
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: StandInServer PORT USERS_FILE ROOT_FOLDER");
			System.exit(2);
		}
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
		System.out.println("Serving " + new File(args[2]).getAbsolutePath() + " at " + server.getUrl("RmiFileManager")
				+ ", login at " + server.getUrl("RmiLogin"));
		server._stopped.await();
	}

	/**
	 * The sign-in: users and passwords from the users file, sent as clear text.
	 */
	static class Login implements RmiLogin {

		private final File _usersFile;

		Login(File usersFile) {
			_usersFile = usersFile;
		}

		@Override
		public EncryptionType getEncryptionType() {
			return EncryptionType.CLEAR_TEXT;
		}

		@Override
		public String getAuthenticationServiceType() {
			return "users file";
		}

		@Override
		public String[] getVersionStamp() {
			return RMAIO.getVersionStamp();
		}

		/**
		 * @return the profile (user id = user name, a new key), or null when the user is not
		 *         listed with that password
		 * @throws c when the user name or password is empty, or the users file cannot be read
		 */
		@Override
		public UserProfile login(byte[] user, byte[] password, String appName) throws c {
			if (user == null || password == null || user.length == 0 || password.length == 0) {
				throw new c("Enter a user name and a password");
			}
			String name = new String(user, StandardCharsets.UTF_8);
			String pwd = new String(password, StandardCharsets.UTF_8);
			List<String> lines;
			try {
				lines = Files.readAllLines(_usersFile.toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "login:cannot read " + _usersFile, e);
				throw new c("The login server cannot read its users");
			}
			for (String line : lines) {
				String[] fields = line.trim().split("\\s+", 2);
				if (!line.trim().startsWith("#") && fields.length == 2 && fields[0].equals(name) && fields[1].equals(pwd)) {
					LOGGER.info("login:" + name + " signed in to " + appName);
					return new UserProfile(name, pwd, name, UUID.randomUUID().toString());
				}
			}
			LOGGER.info("login:refused " + name);
			return null;
		}
	}
}
