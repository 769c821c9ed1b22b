/*
 * Checks the launch and shutdown of an example plugin server. ExampleServerPlugin takes a free RMI
 * port from 1800 up, and startServer returns the launch thread, which reports through the message
 * takers and the _serverStarted and _serverFailedToLaunch flags. The first test finds the running
 * process by its command line, then runs PluginPortScanner in a separate JVM and expects the
 * server unbound and its process ended. The second gives a missing executable and expects a red
 * failure message.
 */
package hec2.plugin.java;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.message.Message;
import examples.plugin.ExampleServer;
import examples.plugin.ExampleServerPlugin;
import hec2.plugin.support.PluginPortScanner;
import java.awt.Color;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A plugin server is launched through "cmd /c start" (the stand-in in stubs/bin), seen in its
 * registry, then found and closed by PluginPortScanner.
 */
class PluginServerTest {
	/**
	 * Kept so tearDown can kill the server when a test fails before the scanner has ended it.
	 */
	private ProcessHandle server;

	@AfterEach
	void tearDown() {
		if (server != null) server.destroyForcibly();
	}

	/** @return the running server program of the port, or null */
	private static ProcessHandle serverProcess(int port) {
		String command = ExampleServer.class.getName() + " " + port;
		// Matches the end of the command line, main class then port, so servers on other ports are
		// ignored; commandLine may be empty, hence orElse("").
		return ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").endsWith(command))
				.findFirst().orElse(null);
	}

	private static List<Message> messagesOf(AbstractJavaClientPlugin plugin) {
		// Copy-on-write because the launch thread adds messages while the test thread reads them.
		List<Message> messages = new CopyOnWriteArrayList<>();
		plugin.addMessageTaker(messages::add);
		return messages;
	}

	@Test
	void launchesServerThatScannerCloses(@TempDir Path dir) throws Exception {
		ExampleServerPlugin plugin = new ExampleServerPlugin(1800);
		AbstractJavaClientPlugin client = plugin;
		List<Message> messages = messagesOf(plugin);
		int port = plugin.getRmiPort();
		assertTrue(port >= 1800 && port < 1810, "a free port of 1800-1809: " + port);
		Thread launch = plugin.startServer();
		// The join is bounded at 30 s, so a hung launch fails the isAlive check below instead of
		// blocking the test.
		launch.join(30_000);
		assertFalse(launch.isAlive(), "the launch ended");
		server = serverProcess(port);
		assertNotNull(server, "the server program runs");
		assertTrue(client._serverStarted, "the launch saw the server bound");
		assertFalse(client._serverFailedToLaunch);
		assertTrue(AbstractJavaClientPlugin.waitForServerStart(plugin, 1, false));
		assertEquals(List.of("Starting the ExampleServer server..."), messages.stream().map(Message::getText).toList());

		// the scanner in a program whose host name resolves to 127.0.1.1, as Debian's /etc/hosts has it
		Path hosts = Files.writeString(dir.resolve("hosts"), "127.0.1.1 " + InetAddress.getLocalHost().getHostName() + "\n");
		Process scan = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djdk.net.hosts.file=" + hosts,
				"-cp", System.getProperty("java.class.path"), PluginPortScanner.class.getName()).inheritIO().start();
		assertEquals(0, scan.waitFor());
		assertFalse(AbstractJavaClientPlugin.waitForServerStart(plugin, 1, false), "no longer bound");
		// Waits at most 10 s for the process to exit after the scanner closed it; get throws
		// TimeoutException otherwise.
		server.onExit().get(10, TimeUnit.SECONDS);
		assertFalse(server.isAlive(), "the server program ended");
	}

	@Test
	void reportsServerThatNeverBinds() throws Exception {
		ExampleServerPlugin plugin = new ExampleServerPlugin(1800) {
			// A name that does not exist, so no server ever binds and the launch uses up its
			// tries.
			public String getExeFile() {
				return "no-such-server";
			}
		};
		AbstractJavaClientPlugin client = plugin;
		List<Message> messages = messagesOf(plugin);
		Thread launch = plugin.startServer();
		launch.join(30_000);
		assertFalse(launch.isAlive(), "the launch ended after its five tries");
		assertFalse(client._serverStarted);
		assertTrue(client._serverFailedToLaunch);
		// The failure message is the last one, after any start message, and is colored red.
		Message last = messages.get(messages.size() - 1);
		assertEquals("The ExampleServer server failed to start.", last.getText());
		assertEquals(Color.RED, last.getColor());
	}
}
