/*
 * Runs a whole remote session from login to saving a project on the server. The test makes a study
 * project on local disk under a served directory and starts a StandInServer on a free port with a
 * users file. It then calls h on its own thread with the file-manager and login URLs. It works the
 * login dialog on the event thread: a wrong password keeps the dialog open with no BrowserFrame,
 * and the right one leads to a frame, a user and a RemoteFileManager. Finally it opens the project
 * through the frame, adds a reach, saves it, and reads the saved files straight from disk.
 */
package hec2.rmi;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import hec.csinterface.StandInServer;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec2.client.h;
import hec2.rmi.a.RemoteFileManager;
import hec2.rmi.ui.RmiServerLoginDialog;
import hec2.watershed.model.StudyProject;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the program against the stand-in file server: login, then a project on the server. */
class RemoteLoginTest {
	/**
	 * Set only once the test starts a server; tearDown stops it only when it is non-null.
	 */
	private StandInServer server;

	/** Runs on the event thread, waiting at most 30 s (a message box left open fails the test). */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeLater(task);
		// get throws ExecutionException wrapping anything the call threw, and TimeoutException
		// when 30 s pass without a result.
		return task.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Polls up to 400 times, 50 ms apart (about 20 s plus the event-thread round trips), for the
	 * first showing window of the type; each look runs on the event thread, where Swing changes
	 * the window list.
	 */
	private static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 400; i++, Thread.sleep(50)) {
			T window = onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing())
					.map(type::cast).findFirst().orElse(null));
			if (window != null) return window;
		}
		// fail always throws; its generic return type only lets the call stand as the method's
		// result.
		return fail("no " + type.getSimpleName() + " showing");
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(() -> {
			// The project is closed before its windows are disposed; later window searches filter
			// on isShowing, so disposed windows are no longer matched.
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
			return null;
		});
		// Clears the file manager that the login replaced, so a RemoteFileManager does not carry
		// into later tests in the same JVM.
		FileManagerImpl.setFileManager(null);
		if (server != null) server.stop();
	}

	@Test
	void logsInOpensAndSavesProjectOnServer(@TempDir Path dir) throws Exception {
		Path root = Files.createDirectories(dir.resolve("served"));
		// One comment line and one entry, user ann with password secret; the login attempts below
		// use exactly these values.
		Files.writeString(dir.resolve("users.txt"), "# user password\nann secret\n");
		// The project is made and closed under the served root before the server starts, so the
		// server later finds /Study/Study.prj there.
		Project made = Project.createProject(root.resolve("Study").toString(), "Study", StudyProject.class.getName());
		assertNotNull(made);
		made.close();
		int port;
		// Binding port 0 gets a free port from the OS; the socket closes at once so the server can
		// bind the same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new StandInServer(port, dir.resolve("users.txt").toFile(), root.toFile());

		// The join and isAlive check below expect this call to finish only after a good login, so
		// it cannot run on the test thread.
		Thread program = new Thread(() -> h.create(new String[] {"-server", server.getUrl("RmiFileManager"),
				"-loginServer", server.getUrl("RmiLogin")}).start());
		program.start();
		RmiServerLoginDialog login = showing(RmiServerLoginDialog.class);
		assertFalse(onEdt(() -> {
			login.setUsername("ann");
			login.setPassword("wrong");
			return login.okAction();
		}), "a wrong password is refused");
		assertTrue(onEdt(login::isShowing));
		assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof BrowserFrame && w.isShowing())),
				"no window before a login");
		assertTrue(onEdt(() -> {
			login.setPassword("secret");
			return login.okAction();
		}));
		// Waits at most 30 s; if the thread is still alive after that, the next assertion fails.
		program.join(30000);
		assertFalse(program.isAlive());

		BrowserFrame frame = showing(BrowserFrame.class);
		assertSame(Browser.getBrowserFrame(), frame);
		assertEquals("ann", Browser.getBrowser().getUser());
		assertTrue(FileManagerImpl.getFileManager() instanceof RemoteFileManager);
		// The LastServer/RmiFileManager node must hold exactly one key, the file-manager URL used
		// for this login.
		String[] last = new BrowserPreferences("Watershed").getNode("LastServer/RmiFileManager").keys();
		assertArrayEquals(new String[] {server.getUrl("RmiFileManager")}, last);

		// The path is relative to the served root, so it maps to root/Study/Study.prj on disk.
		Project project = onEdt(() -> frame.openProject("/Study/Study.prj"));
		assertNotNull(project, "project opened from the server");
		assertEquals("Study", project.getName());
		assertTrue(onEdt(() -> {
			StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
			StreamPolyLine line = new StreamPolyLine();
			// One reach, Creek, from (0,0) to (1000,500), gives the save a new manager to write.
			line.pts.addAll(Arrays.asList(new WorldPt(0, 0), new WorldPt(1000, 500)));
			streams.addReach(new StreamElement("Creek", 0, line));
			project.addManager(streams, "Streams.sa");
			return project.save();
		}));
		// Reads from root on disk, not through the file manager, to show that the save reached the
		// served directory: the project file lists Streams.sa, and that file names Creek.
		assertTrue(Files.readString(root.resolve("Study/Study.prj")).contains("Streams.sa"));
		assertTrue(Files.readString(root.resolve("Study/Streams.sa")).contains("name=\"Creek\""));
	}
}
