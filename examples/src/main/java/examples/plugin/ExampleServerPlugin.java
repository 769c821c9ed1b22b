package examples.plugin;

import com.ixnebex.model.Project;

import hec2.plugin.java.AbstractJavaClientPlugin;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Example of a plugin whose model runs as a separate Java program: the client side of
 * ExampleServer, which it starts (a java command run through "cmd /c start") with its registry
 * on the first free port of the ten from the one requested. The server keeps running when the
 * program ends; PluginPortScanner closes it.
 */
public class ExampleServerPlugin extends AbstractJavaClientPlugin {

	/**
	 * @param requestedPort the first of the ten ports tried for the server's registry
	 */
	public ExampleServerPlugin(int requestedPort) {
		super(requestedPort);
		setVersion("1.0");
	}

	/**
	 * Starts ExampleServer.
	 * @return the launch thread (running)
	 */
	public Thread startServer() {
		return startServer(ExampleServer.NAME, null);
	}

	/**
	 * @return this Java's java command running ExampleServer from the classes it is loaded from
	 */
	public String getExeFile() {
		try {
			String java = new File(System.getProperty("java.home"), "bin/java").getPath();
			File classes = new File(ExampleServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return "\"" + java + "\" -cp \"" + classes.getPath() + "\" " + ExampleServer.class.getName();
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public String getAppRegistryName() {
		return ExampleServer.NAME;
	}

	public String getAppRegistryVersion() {
		return getVersion();
	}

	public String getName() {
		return ExampleServer.NAME;
	}

	public boolean createProject(Project app) {
		return true;
	}

	public boolean openProject(Project app) {
		return true;
	}

	public boolean close(boolean ignore) {
		return true;
	}

	public String getProjectName() {
		return null;
	}

	public boolean saveProject() {
		return true;
	}
}
