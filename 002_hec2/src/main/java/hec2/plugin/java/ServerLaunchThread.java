/*
 * Starts a model server process on its own thread and reports the outcome back through the owning
 * plugin's shared fields. It builds a Windows "cmd /c start" command from the plugin's executable,
 * a port and optional system-property flags, then runs it. It then waits on the plugin for the
 * server to come up. The wait result is stored in _serverStarted, and the plugin's launch-thread
 * reference is cleared.
 */
package hec2.plugin.java;

import com.ixnebex.message.Message;

import hec2.util.FindHecApp;
import hec2.util.Hec2I18n;

import java.awt.Color;
import java.io.IOException;

class ServerLaunchThread extends Thread
{
	final String configName;
	final String serverName;
	final AbstractJavaClientPlugin plugin;
	
	
	ServerLaunchThread(AbstractJavaClientPlugin plugin, String title, String configName, String serverName)
	{
		super(title);
		this.plugin = plugin;
		this.configName = configName;
		this.serverName  = serverName;
	}

	public void run()
	{
		String exeFile = plugin.getExeFile();
		// Without an executable there is nothing to launch, so the plugin is marked not started.
		if (exeFile == null)
		{
			plugin._serverStarted = false;
			return;
		}
				
		String host=System.getProperty("java.rmi.server.hostname");
		// When the DEBUG_SERVERS system property is true, the port the plugin requested is used
		// instead of its RMI port.
		int port = Boolean.getBoolean("DEBUG_SERVERS") ? plugin._requestedPort : plugin.getRmiPort();
		
		String[] arr;
		
		// With no configuration name, the command passes only the port and no options.
		if (configName == null)
		{
			arr = new String[5];
			arr[0] = "cmd";
			arr[1] = "/c";
			arr[2] = "start";
			arr[3] = exeFile;
			arr[4] = String.valueOf(port);
		}
		else
		{		
			// The six fixed entries are cmd, /c, start, the executable, the -c option and the
			// port, and each optional flag adds one. For example, console and quiet mode on with
			// no check-in URL gives 8. These checks must match the fill below exactly, or the
			// array has null gaps or overflows.
			int arrSize = 6;
			if (Boolean.getBoolean(serverName + ".showconsole")) arrSize += 1;
			if (Boolean.getBoolean("Launcher.quietMode")) arrSize += 1;
			String checkinUrl = System.getProperty("ClientCheckInURL");
			if (checkinUrl != null) arrSize += 1;
			
			
	
			arr = new String[arrSize];
			int i = 0;
			arr[i++] = "cmd";
			arr[i++] = "/c";
			arr[i++] = "start";
			arr[i++] = exeFile;
			if (Boolean.getBoolean(serverName + ".showconsole"))
				arr[i++] = "-console";
			if (Boolean.getBoolean("Launcher.quietMode"))
				arr[i++] = "-q";
			if (checkinUrl != null)
				arr[i++] = "-DClientCheckInURL=" + checkinUrl;
			
			arr[i++] = "-c" + configName;
			arr[i++] = String.valueOf(port);
			
			System.out.println("startServer:"+serverName+" command array is:");
			for(i=0; i<arr.length; ++i)
				System.out.println("\t(" + i + ")" + arr[i]);
		}

		System.out.println("startServer("+serverName+"):starting JavaServer on port ..."+port);
		AbstractJavaClientPlugin.postStatusText(plugin, Hec2I18n.getI18n("Plugin.Server.Starting").format(serverName));
			
		try
		{
			FindHecApp fha = new FindHecApp(plugin.getAppRegistryName());
			fha.findInfo();
			fha.getAppLocationFor(plugin.getAppRegistryVersion());
			// The started process is kept on the plugin so other plugin code can reach it.
			plugin._serverProcess = Runtime.getRuntime().exec(arr);
		}
		catch (IOException e)
		{
			// On a launch failure, the user gets a red status message and an error dialog, and the
			// plugin is marked not started.
			System.out.println("startServer("+serverName+"):Failed to start Server. IOException " + e);
			String failMessage = Hec2I18n.getI18n("Plugin.Server.StartFailed").format(serverName);
			AbstractJavaClientPlugin.postStatusMessage(plugin, new Message(failMessage, Color.RED));
			plugin.postServerStartError(failMessage, "Server Launch Failed");
			plugin._serverStarted = false;
			return;
		}
		
		// The outcome of the plugin's wait for the server becomes the plugin's started flag.
		boolean serverStarted = AbstractJavaClientPlugin.waitForServerStart(plugin, 5, true);

		plugin._serverStarted = serverStarted;
		AbstractJavaClientPlugin.setLaunchThread(plugin, null);
		if (serverStarted)
			plugin._serverFailedToLaunch = false;

	}
}
