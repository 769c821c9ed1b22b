/*
 * Drives the client end to end on the Swing event thread. Each test starts it with arguments,
 * finds menu actions by their action command and runs them, then checks windows, enabled flags,
 * map drawing or undo state. The helpers make every Swing read through invokeAndWait, so checks
 * see state after the queued events. The frame, the current project and the command manager are
 * reached through static getters, so tearDown closes the project, clears the command history and
 * disposes every window before the next test starts another client.
 */
package hec2.client;

import static hec2.StudyWithReaches.reach;
import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.commands.AbstractCommand;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.UnitsTzInfoDialog;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec2.StudyWithReaches;
import hec2.plugin.streamCcpFixer.ui.StreamCcpFixerEditor;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the client application and works its menus. */
class ClientStartTest {

	/**
	 * Waits for the call on the event thread; task.get rethrows anything the call threw inside an
	 * ExecutionException, so a failing Swing read fails the test.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Only direct JMenuItem children are searched, matched on ACTION_COMMAND_KEY rather than the
	 * shown name; orElseThrow fails the test when no item carries the command.
	 */
	private static Action action(JMenu menu, String command) {
		return Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof JMenuItem).map(c -> ((JMenuItem) c).getAction())
				.filter(a -> command.equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow();
	}

	/**
	 * Calls the action as a click would, with a null event, and returns once actionPerformed has
	 * returned.
	 */
	private static void run(Action action) throws Exception {
		EventQueue.invokeAndWait(() -> action.actionPerformed(null));
	}

	/**
	 * Checks the window list on the event thread, because windows may still be opening from queued
	 * events.
	 */
	private static boolean showing(Class<?> type) throws Exception {
		return onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing()));
	}

	/**
	 * The frame is read from Browser after start returns, and the tests expect it to be showing by
	 * then.
	 */
	private static BrowserFrame start(String... args) {
		new h(args).start();
		return Browser.getBrowserFrame();
	}

	private static StreamAlignmentGlyph shownGlyph(BrowserFrame frame) throws Exception {
		return onEdt(() -> (StreamAlignmentGlyph) frame.getActiveMapWindow().getMapPanel()
				.findGlyphOfClass(StreamAlignmentGlyph.class.getName()));
	}

	@AfterEach
	void tearDown() throws Exception {
		// One event-thread step, so closing, clearing undo history and disposing windows all
		// finish before the next test begins.
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			CommandManager.getCommandManager().clear();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void startsWithoutProject() throws Exception {
		// With "-user tester" the browser reports that user; with no project, Save and the Ccp
		// fixer are disabled while Open is enabled.
		BrowserFrame frame = start("-user", "tester");
		assertTrue(frame.isShowing());
		assertEquals("tester", Browser.getBrowser().getUser());
		// Menu titles in bar order; index 4 is Reports, and a width above zero shows the bar was
		// laid out.
		assertArrayEquals(new String[] {"File", "Edit", "Import", "Tools", "Reports", "Help"}, onEdt(() -> Arrays.stream(
				frame.getJMenuBar().getComponents()).map(m -> ((JMenu) m).getText()).toArray()));
		assertTrue(onEdt(() -> frame.getJMenuBar().getComponent(4).getWidth() > 0), "Reports laid out");
		assertEquals("Stream CCP Fixer...", action(frame.getToolsMenu(), "stream/Ccp fixer").getValue(Action.NAME));
		assertFalse(action(frame.getToolsMenu(), "stream/Ccp fixer").isEnabled());
		assertFalse(action(frame.getFileMenu(), "File/SaveProject").isEnabled());
		assertTrue(action(frame.getFileMenu(), "File/OpenProject").isEnabled());
	}

	@Test
	void opensSavesClosesAndReopensProject(@TempDir Path dir) throws Exception {
		// Saved to disk with the single reach Creek from (0,0) to (1000,500), then opened by its
		// project file.
		Project made = StudyWithReaches.create(dir, reach("Creek", 0, new WorldPt(0, 0), new WorldPt(1000, 500)));

		BrowserFrame frame = start(made.getProjectFile());
		assertEquals("Study", frame.getCurrentProject().getName());
		StreamAlignmentGlyph glyph = shownGlyph(frame);
		assertEquals("Creek", glyph.getMap().findReach(0).getName());
		// Paints the map into a 400 by 300 RGB image and counts pixels whose low byte, the blue
		// channel, is above 150 while bits 16 to 23, the red channel, are below 120; more than 100
		// such pixels counts as the reach drawn.
		long blue = onEdt(() -> {
			MapPanel panel = frame.getActiveMapWindow().getMapPanel();
			panel.setSize(400, 300);
			BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			return Arrays.stream(image.getRGB(0, 0, 400, 300, null, 0, 400))
					.filter(rgb -> (rgb & 0xff) > 150 && (rgb >> 16 & 0xff) < 120).count();
		});
		assertTrue(blue > 100, "stream drawn in blue: " + blue);
		run(action(frame.getToolsMenu(), "stream/Ccp fixer"));
		assertTrue(showing(StreamCcpFixerEditor.class));

		// A second reach, River, is added to the shown alignment, so save must write it and
		// reopening must give it back as index 1.
		EventQueue.invokeAndWait(() -> ((StreamAlignmentContainer) glyph.getMap())
				.addReach(reach("River", 1, new WorldPt(1000, 500), new WorldPt(2000, 0))));
		run(action(frame.getFileMenu(), "File/SaveProject"));
		assertFalse(frame.getCurrentProject().isModified());
		// After closing, the no-project state must disable save, close and the Ccp fixer, and
		// leave no map schematics.
		run(action(frame.getFileMenu(), "File/CloseProject"));
		assertTrue(frame.getCurrentProject().isNoProject());
		assertFalse(action(frame.getFileMenu(), "File/SaveProject").isEnabled()
				|| action(frame.getFileMenu(), "File/CloseProject").isEnabled()
				|| action(frame.getToolsMenu(), "stream/Ccp fixer").isEnabled());
		assertTrue(frame.getMapSchematicList().isEmpty());

		assertNotNull(onEdt(() -> frame.openProject(made.getProjectFile())));
		assertEquals("River", shownGlyph(frame).getMap().findReach(1).getName());
	}

	@Test
	void helpOpensUnitsDialog() throws Exception {
		BrowserFrame frame = start();
		run(action(frame.getHelpMenu(), "Help/UnitsTz"));
		assertTrue(showing(UnitsTzInfoDialog.class));
	}

	@Test
	void undoAndRedoThroughEditMenu() throws Exception {
		BrowserFrame frame = start();
		// A one-element array lets the anonymous command change the counter from its methods.
		int[] value = {0};
		Action undo = action(frame.getEditMenu(), "Edit/Undo");
		Action redo = action(frame.getEditMenu(), "Edit/Redo");
		assertFalse(undo.isEnabled());
		// invokeCommand runs doCommand at once, so the counter is 1 and only Undo is enabled; undo
		// brings it to 0 with only Redo enabled, and redo returns it to 1.
		onEdt(() -> CommandManager.getCommandManager().invokeCommand(new AbstractCommand() {
			@Override public boolean doCommand() { return ++value[0] > 0; }
			@Override public boolean undoCommand() { return --value[0] >= 0; }
		}));
		// Joining counter and both flags into one string shows all three when the assertion fails.
		assertEquals("1 true false", value[0] + " " + undo.isEnabled() + " " + redo.isEnabled());
		run(undo);
		assertEquals("0 false true", value[0] + " " + undo.isEnabled() + " " + redo.isEnabled());
		run(redo);
		assertEquals("1 true false", value[0] + " " + undo.isEnabled() + " " + redo.isEnabled());
	}
}
