/*
 * Checks the File Servers dialog against a StandInServer on a free port. The test clears the saved
 * RmiFileManager server preferences, starts h with no arguments, and fires the File/FileServers
 * menu action without waiting for it. In the dialog it adds a row and fills in the name, host and
 * port. It then clicks column 4 of that row and expects column 3 to fill with the login URL the
 * server reports. After OK, a fresh RmiClient reads the kept server list back from preferences,
 * and both URLs are checked.
 */
package hec2.rmi;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;
import hec.csinterface.StandInServer;
import hec.login.data.ServerInfo;
import hec2.client.h;
import hec2.rmi.a.RmiClient;
import hec2.rmi.b.RmiServerInfo;
import hec2.rmi.ui.RmiServerLoginSetup;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import rma.swing.RmaJTable;

/** File &gt; File Servers...: Get Server(s) asks the stand-in server for its login server; OK keeps the servers. */
class ServerSetupTest {
	private StandInServer server;

	/** Runs on the event thread, waiting at most 30 s (a message box left open fails the test). */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Depth-first search in child order that tests a component before its children and returns the
	 * first match, or null.
	 */
	private static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
			T found = c instanceof Container ? find((Container) c, type, test) : null;
			if (found != null) return found;
		}
		return null;
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(() -> {
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
			return null;
		});
		if (server != null) server.stop();
	}

	@Test
	void getServersFillsLoginServerAndOkKeepsServers(@TempDir Path dir) throws Exception {
		// Removing the PreferredServers node first means the stored list starts empty, so the
		// single entry asserted at the end can only come from this run.
		new BrowserPreferences("Watershed").getNode("PreferredServers/RmiFileManager").removeNode();
		Files.writeString(dir.resolve("users.txt"), "ann secret\n");
		int port;
		// Port 0 gives a free port; the socket closes at once so the server can bind the same
		// number.
		try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
		server = new StandInServer(port, dir.resolve("users.txt").toFile(), dir.toFile());
		new h(new String[0]).start();
		Action item = Arrays.stream(Browser.getBrowserFrame().getFileMenu().getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> ((JMenuItem) c).getAction()).filter(a -> "File/FileServers".equals(a.getValue(Action.ACTION_COMMAND_KEY)))
				.findFirst().orElseThrow();
		// Queued without waiting, so this thread stays free to poll for the dialog the action
		// opens.
		EventQueue.invokeLater(() -> item.actionPerformed(null));
		RmiServerLoginSetup setup = null;
		// Polls up to 400 times, 50 ms apart, and stops as soon as the dialog is found; if it
		// never shows, setup stays null and the next assertion fails.
		for (int i = 0; i < 400 && setup == null; i++, Thread.sleep(50)) {
			setup = onEdt(() -> (RmiServerLoginSetup) Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof RmiServerLoginSetup && w.isShowing()).findFirst().orElse(null));
		}
		assertNotNull(setup, "setup dialog showing");
		Container dialog = setup;
		// The first RmaJTable found in the dialog is taken to be the server table.
		RmaJTable table = find(dialog, RmaJTable.class, t -> true);
		onEdt(() -> {
			// Add is expected to append row 0 to the empty table; columns 0 to 2 then take the
			// name, host and port.
			find(dialog, JButton.class, b -> "Add".equals(b.getText())).doClick();
			table.setValueAt("Stand-in", 0, 0);
			table.setValueAt("127.0.0.1", 0, 1);
			table.setValueAt(port, 0, 2);
			// A single left click at the centre of row 0, column 4, is dispatched straight to the
			// table; the test expects this cell click to ask the server for its login server.
			Rectangle cell = table.getCellRect(0, 4, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// Column 3 of the row must now hold the server's RmiLogin URL.
		assertEquals(server.getUrl("RmiLogin"), onEdt(() -> table.getValueAt(0, 3)), "login server named by the server");
		onEdt(() -> {
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
			return null;
		});
		assertFalse(onEdt(setup::isShowing));

		// The list is read from preferences, not from the dialog's table, so this checks what OK
		// actually stored.
		List<ServerInfo> kept = new RmiClient(new String[0]).getPrefsServerInfoList("RmiFileManager");
		assertEquals(1, kept.size());
		RmiServerInfo stored = (RmiServerInfo) kept.get(0);
		assertEquals(server.getUrl("RmiFileManager"), stored.getUrl());
		assertEquals(server.getUrl("RmiLogin"), stored.getLoginServerUrl());
	}
}
