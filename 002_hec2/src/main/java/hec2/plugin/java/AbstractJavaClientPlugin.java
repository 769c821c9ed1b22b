package hec2.plugin.java;

import com.ixnebex.message.Message;

import hec2.plugin.AbstractPlugin;
import hec2.util.Hec2I18n;

import java.awt.Color;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Client-side proxy of a plugin that runs as a separate Java program, an RMI server
 * (AbstractJavaServerPlugin): startServer launches the program through "cmd /c start" on a
 * ServerLaunchThread, which waits until the server is bound in the RMI registry of its port on
 * the loopback address, and posts status messages to the plugin's message takers.
 */
public abstract class AbstractJavaClientPlugin extends AbstractPlugin
{
	private static final Logger LOGGER = Logger.getLogger(AbstractJavaClientPlugin.class.getName());
	/** Time between two looks for the server in its registry. */
	private static final long WAIT_MILLIS = 2000L;

	/** The port asked for: the first of the ten tried, or (with -DDEBUG_SERVERS=true) the port. */
	int _requestedPort;
	/** The registry port of the server, once chosen. */
	private int _rmiPort;
	/** The name the server is bound by in its registry. */
	private String _serverName;
	private Thread _launchThread;
	Process _serverProcess;
	volatile boolean _serverStarted;
	volatile boolean _serverFailedToLaunch;

	/**
	 * @param requestedPort the port of the server's registry, or the first of ten to try
	 */
	protected AbstractJavaClientPlugin(int requestedPort)
	{
		_requestedPort = requestedPort;
	}

	/**
	 * @return the server program to start, with the arguments that come before the launch's own
	 * (a path, quoted where it holds spaces), or null when there is none
	 */
	public abstract String getExeFile();

	/**
	 * @return the program name the installed versions are found by (see FindHecApp)
	 */
	public abstract String getAppRegistryName();

	/**
	 * @return the installed version wanted ("3.1", or "3.1+" for at least 3.1)
	 */
	public abstract String getAppRegistryVersion();

	/**
	 * Starts the server, unless a launch is under way (a launch thread that ended unfinished,
	 * after a failure, does not count).
	 * @param serverName the name the server binds itself by in its registry
	 * @param configName the configuration passed to the server as -cNAME, or null
	 * @return the launch thread (running)
	 */
	protected synchronized Thread startServer(String serverName, String configName)
	{
		if (_launchThread == null || !_launchThread.isAlive())
		{
			_serverName = serverName;
			_launchThread = new ServerLaunchThread(this, "Launch " + serverName, configName, serverName);
			_launchThread.start();
		}
		return _launchThread;
	}

	/**
	 * @return the port of the server's registry: with -DDEBUG_SERVERS=true the requested port,
	 * else the first of the ten ports from it that is free on the loopback address when first
	 * asked (kept afterwards)
	 */
	public synchronized int getRmiPort()
	{
		if (Boolean.getBoolean("DEBUG_SERVERS"))
			return _requestedPort;
		for (int port = _requestedPort; _rmiPort == 0 && port < _requestedPort + 10; port++)
		{
			try (ServerSocket socket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress()))
			{
				_rmiPort = port;
			}
			catch (IOException e)
			{
				// in use
			}
		}
		return _rmiPort == 0 ? _requestedPort : _rmiPort;
	}

	/**
	 * Reports that the server did not start: logged, and the plugin marked as failed to launch.
	 */
	public void postServerStartError(String msg, String title)
	{
		_serverFailedToLaunch = true;
		LOGGER.severe(title + ": " + msg);
	}

	/**
	 * Posts the text, in the default colour, to the plugin's message takers.
	 */
	public static void postStatusText(AbstractJavaClientPlugin plugin, String text)
	{
		postStatusMessage(plugin, new Message(text, null));
	}

	/**
	 * Posts the message to the plugin's message takers.
	 */
	public static void postStatusMessage(AbstractJavaClientPlugin plugin, Message message)
	{
		plugin.postMessage(message);
	}

	/**
	 * Looks for the plugin's server in the RMI registry of its port on the loopback address, once
	 * every two seconds, until it is bound or the tries run out.
	 * @param postError whether to post the failure (a red message and postServerStartError)
	 * @return true when the server is bound
	 */
	public static boolean waitForServerStart(AbstractJavaClientPlugin plugin, int tries, boolean postError)
	{
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		for (int i = 0; i < tries; i++)
		{
			try
			{
				if (i > 0)
					Thread.sleep(WAIT_MILLIS);
				if (Arrays.asList(LocateRegistry.getRegistry(host, plugin.getRmiPort()).list()).contains(plugin._serverName))
					return true;
			}
			catch (RemoteException e)
			{
				// no registry yet
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (postError)
		{
			String failMessage = Hec2I18n.getI18n("Plugin.Server.StartFailed").format(plugin._serverName);
			postStatusMessage(plugin, new Message(failMessage, Color.RED));
			plugin.postServerStartError(failMessage, "Server Launch Failed");
		}
		return false;
	}

	/**
	 * Sets the plugin's launch thread (null once a launch has ended).
	 */
	public static void setLaunchThread(AbstractJavaClientPlugin plugin, Thread thread)
	{
		synchronized (plugin)
		{
			plugin._launchThread = thread;
		}
	}
}
