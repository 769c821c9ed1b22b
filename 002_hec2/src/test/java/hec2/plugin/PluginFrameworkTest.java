/*
 * Drives three plugin-framework behaviours with JUnit and Swing: a plugin's help window that waits
 * for the main browser frame to be visible, the static COM registration of ComPlugin loaded again
 * in a fresh class loader, and the RAS page of the Options dialog. The GUI tests call start on h
 * with a user argument, then read windows and components back on the event thread through waitFor,
 * find and showing. tearDown clears the two system properties the tests set, closes the current
 * project and disposes every window, so the next test starts without that state.
 */
package hec2.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.OptionsDialog;
import com.ixnebex.model.Project;
import hec2.client.h;
import hec2.plugin.com.impl.RasDebugger;
import hec2.plugin.com.impl.RasPropertyPageFactory;
import java.awt.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A plugin's help window, the COM bridge registration of ComPlugin, and the RAS tab of the Options dialog. */
class PluginFrameworkTest {

	/**
	 * Every project method succeeds or returns null, so the test can call the inherited
	 * displayHelp with no project behaviour in the way.
	 */
	static class HelpPlugin extends AbstractPlugin {
		public String getName() { return "Help Test"; }
		public String getProjectName() { return null; }
		public boolean createProject(Project app) { return true; }
		public boolean openProject(Project app) { return true; }
		public boolean close(boolean ignore) { return true; }
		public boolean saveProject() { return true; }
	}
	/**
	 * Keeps the flag the RAS page writes on OK, and hands out one property, RAS.version=6.1, which
	 * must be the first row of the page's list when listing is on.
	 */
	static class Debugger implements RasDebugger {
		boolean _debug;
		public boolean isDebugXml() { return _debug; }
		public void setDebugXml(boolean b) { _debug = b; }
		public Properties getProperties() { Properties p = new Properties(); p.setProperty("RAS.version", "6.1"); return p; }
	}
	/** Loads the program's classes afresh, so that ComPlugin's static block runs again, and records them. */
	static class FreshLoader extends URLClassLoader {
		/**
		 * Names of the classes this loader defines itself instead of delegating; the COM test
		 * checks it for the Dll class.
		 */
		final Set<String> _loaded = ConcurrentHashMap.newKeySet();
		/**
		 * The parent is the platform loader, not the application loader, so program classes at
		 * AbstractPlugin's code source are defined again here and their static initialisers run
		 * again.
		 */
		FreshLoader() { super(new URL[] {AbstractPlugin.class.getProtectionDomain().getCodeSource().getLocation()}, ClassLoader.getPlatformClassLoader()); }
		protected Class<?> findClass(String name) throws ClassNotFoundException { _loaded.add(name); return super.findClass(name); }
	}

	/** Polls (on the event thread) until the call gives something, for at most 10 s. */
	private static <T> T waitFor(Callable<T> call) throws Exception {
		// Each try runs the call on the event thread and returns a non-null result at once; at i
		// == 100, after 101 tries with 100 ms sleeps between them (about 10 s), it returns
		// whatever the last try gave, possibly null.
		for (int i = 0;; i++) {
			FutureTask<T> task = new FutureTask<>(call);
			EventQueue.invokeAndWait(task);
			if (task.get() != null || i == 100) {
				return task.get();
			}
			Thread.sleep(100);
		}
	}

	/** The first component of the type (with the text, for buttons) in the container, or null. */
	private static <T extends Component> T find(Container parent, Class<T> type, String text) {
		T found = null;
		// Depth-first: each child container is searched before its next sibling, and the loop
		// stops at the first match. The text test casts to AbstractButton, so a non-null text only
		// works for button types.
		for (int i = 0; i < parent.getComponentCount() && found == null; i++) {
			Component c = parent.getComponent(i);
			found = type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())) ? type.cast(c)
					: c instanceof Container ? find((Container) c, type, text) : null;
		}
		return found;
	}

	private static <T extends Window> T showing(Class<T> type, String title) {
		// Only showing windows count; a title is compared by casting to Frame, so a title may only
		// be passed for frame types.
		return Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()
				&& (title == null || title.equals(((Frame) w).getTitle()))).map(type::cast).findFirst().orElse(null);
	}

	@AfterEach
	void tearDown() throws Exception {
		System.clearProperty("RAS.showPropertiesInOptions");
		System.clearProperty("ComPlugin.NoRegisterJacozoom");
		// Runs after the properties are cleared and on the event thread, so the next test finds no
		// open project and no leftover dialogs.
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void helpShowsOnceTheMainWindowIsVisible() throws Exception {
		new h(new String[] {"-user", "tester"}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		// Hiding the main frame first lets the test check that displayHelp defers the help window
		// rather than opening it at once.
		EventQueue.invokeAndWait(() -> frame.setVisible(false));
		new HelpPlugin().displayHelp("TestHelp.html", "Test Help");
		// A fixed 1.5 s wait gives a window opened too early time to appear, so the null check
		// below shows the help really waited.
		Thread.sleep(1500);
		assertNull(showing(JFrame.class, "Test Help"), "no help while the main window is hidden");
		EventQueue.invokeAndWait(() -> frame.setVisible(true));
		JFrame help = waitFor(() -> showing(JFrame.class, "Test Help"));
		// The editor pane's text is polled on its own, in case it fills after the window is
		// already showing.
		assertNotNull(waitFor(() -> find(help.getContentPane(), JEditorPane.class, null).getText().contains("How to use") ? help : null),
				"the help window and its text, after the main window shows");
	}

	@Test
	void comPluginLoadsWithTheLicenceRefusedUnlessRegistrationIsSkipped() throws Exception {
		PrintStream out = System.out;
		// Two passes: not skipped, the Dll class must be loaded and the refusal printed; skipped,
		// nothing is printed and Dll is never loaded.
		for (boolean skip : new boolean[] {false, true}) {
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			// A new loader per pass makes ComPlugin initialise again, and forName with true
			// initialises it after the property was set.
			try (FreshLoader loader = new FreshLoader()) {
				// System.out is swapped inside the try and put back in finally, so output returns
				// to the console even if the invoke throws.
				System.setOut(new PrintStream(log, true));
				System.setProperty("ComPlugin.NoRegisterJacozoom", String.valueOf(skip));
				Class.forName("hec2.plugin.com.ComPlugin", true, loader).getMethod("registerJacozoom").invoke(null);
				assertEquals(!skip, loader._loaded.contains("com.inzoom.comjni.Dll"), "Dll called");
			} finally {
				System.setOut(out);
			}
			String printed = log.toString();
			assertTrue(skip ? printed.isEmpty() : printed.contains("ComPlugin:load JacoZoom error. java.lang.SecurityException: JacoZoom licence refused"), printed);
		}
	}

	@Test
	void rasTabSetsTheDebugFlagAndListsPropertiesWhenAsked() throws Exception {
		new h(new String[] {"-user", "tester"}).start();
		JMenu edit = Browser.getBrowserFrame().getEditMenu();
		Debugger debugger = new Debugger();
		OptionsDialog.addPropertyPageFactory(new RasPropertyPageFactory(debugger));
		for (boolean listed : new boolean[] {false, true}) {
			// Set before Edit/Options is clicked, so the page built for this dialog sees this
			// pass's value.
			System.setProperty("RAS.showPropertiesInOptions", String.valueOf(listed));
			JMenuItem item = Arrays.stream(edit.getMenuComponents()).filter(c -> c instanceof JMenuItem)
					.map(c -> (JMenuItem) c).filter(i -> "Edit/Options".equals(i.getActionCommand())).findFirst().orElseThrow();
			// invokeLater rather than invokeAndWait, because a modal dialog would make doClick
			// block until it closed; waitFor then polls for the dialog.
			EventQueue.invokeLater(item::doClick);
			OptionsDialog dialog = waitFor(() -> showing(OptionsDialog.class, null));
			JTabbedPane tabs = find(dialog.getContentPane(), JTabbedPane.class, null);
			Container page = (Container) tabs.getComponentAt(tabs.indexOfTab("RAS Plugin"));
			JList<?> list = find(page, JList.class, null);
			// With listing off the page has no JList, so null is expected; with it on, the first
			// row is the debugger's one property.
			assertEquals(listed ? "RAS.version=6.1" : null, list == null ? null : list.getModel().getElementAt(0), "listed only when asked");
			JCheckBox check = find(page, JCheckBox.class, "Debug XML calls to RAS");
			// The box reflects the flag left by the previous pass: false first, true after the
			// first OK. Clicking it and then OK flips the flag, hence !listed.
			assertEquals(listed, check.isSelected(), "filled from the debugger");
			EventQueue.invokeAndWait(() -> { check.doClick(); find(dialog.getContentPane(), JButton.class, "OK").doClick(); });
			assertEquals(!listed, debugger.isDebugXml(), "OK sets the debugger's flag");
		}
	}
}
