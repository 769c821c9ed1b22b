/*
 * Checks that a computation point colour set in the study properties editor reaches the map, the
 * editor and user preferences, and that a colour written straight into preferences is picked up
 * too. The test adds one point to the open study, opens the editor from the Edit menu, sets a
 * colour through the chooser and both OK buttons, then reopens the editor and reads the stored
 * value back. Preferences are cleared and reloaded before and after, so each run starts from the
 * default colour.
 */
package hec2.watershed.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;
import hec.map.*;
import hec.model.*;
import hec.watershed.client.StudySystemMapGlyph;
import hec2.StudyWithReaches;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.*;
import java.util.prefs.Preferences;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Changes the computation point colour in Edit > Study Properties...; the map, the editor and preferences keep it. */
class StudyPropertiesEditorTest {

	/**
	 * The picked colour differs from the default, so painted can tell the two apart.
	 */
	private static final Color NEW = new Color(40, 200, 220);

	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/** The showing window of the type holding a component of the class and name (any name when null). */
	private static <T extends Component> T find(Class<? extends Window> window, Class<T> type, String name) throws Exception {
		// Polls up to 100 times, 50 ms apart (about 5 seconds), because the window is shown by a
		// later event; each search runs on the event dispatch thread.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			T c = onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> window.isInstance(w) && w.isShowing())
					.map(w -> find(w, type, name)).filter(x -> x != null).findFirst().orElse(null));
			if (c != null) return c;
		}
		throw new AssertionError("no " + name + " showing");
	}

	private static <T extends Component> T find(Container parent, Class<T> type, String name) {
		for (Component c : parent.getComponents()) {
			// A component matches by class and then by name, or, for a button, by its text, so
			// "OK" finds a dialog button by its label.
			boolean hit = type.isInstance(c) && (name == null || name.equals(c.getName())
					|| c instanceof AbstractButton && name.equals(((AbstractButton) c).getText()));
			T t = hit ? type.cast(c) : c instanceof Container ? find((Container) c, type, name) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** Opens the editor through the Edit menu; returns its computation point colour button. */
	private static JButton openEditor() throws Exception {
		Action action = onEdt(() -> Arrays.stream(Browser.getBrowserFrame().getEditMenu().getMenuComponents())
				.filter(c -> c instanceof JMenuItem).map(c -> ((JMenuItem) c).getAction())
				.filter(a -> a != null && "Edit/StudyProperties".equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow());
		// invokeLater keeps this thread free while the action runs; find then polls until the
		// editor shows.
		EventQueue.invokeLater(() -> action.actionPerformed(null));
		return find(StudyPropertiesEditor.class, JButton.class, "Computation Points Color");
	}

	/** Whether the colour is painted within 2 pixels of the computation point on the fitted map. */
	private static boolean painted(Color color) throws Exception {
		return onEdt(() -> {
			MapPanel panel = Browser.getBrowserFrame().getActiveMapWindow().getMapPanel();
			panel.zoomToExtents();
			// The point is added at (30, 100) but sampled at (0, 100) on the stream; the 5 by 5
			// block spans 2 pixels each way.
			LocalPt lp = panel.scale().wp2lp(new WorldPt(0, 100));
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			return Arrays.stream(image.getRGB(lp.x - 2, lp.y - 2, 5, 5, null, 0, 5)).anyMatch(rgb -> rgb == color.getRGB());
		});
	}

	@BeforeEach @AfterEach
	void defaults() throws Exception {
		// Clearing the stored defaults and reloading the shared colour data resets the colour to
		// COMP_PT_COLOR before and after the test.
		Preferences.userRoot().node(StudyDefaultsStore.NODE).clear();
		((StudyCompPtDPData) StudyCompPtDPData.getData()).load();
		EventQueue.invokeAndWait(() -> {
			if (Project.getCurrentProject() != null) Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void colourIsDrawnKeptAndReadBack(@TempDir Path dir) throws Exception {
		Project made = StudyWithReaches.create(dir, StudyWithReaches.reach("Main", 1, new WorldPt(0, 1000), new WorldPt(0, 0)));
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		EventQueue.invokeAndWait(() -> ((StudySystemMapGlyph) Browser.getBrowserFrame().getActiveMapWindow().getMapPanel()
				.findGlyphOfClass(StudySystemMapGlyph.class.getName())).getStudy().addCompPt(new WorldPt(30, 100), false, "CP", ""));
		assertTrue(painted(StudySystemMapGlyph.COMP_PT_COLOR));
		JButton color = openEditor();
		assertEquals(StudySystemMapGlyph.COMP_PT_COLOR, onEdt(color::getBackground));
		// The colour button opens the chooser dialog, so it is clicked later and the chooser is
		// found by polling.
		EventQueue.invokeLater(color::doClick);
		JColorChooser chooser = find(JDialog.class, JColorChooser.class, null);
		EventQueue.invokeAndWait(() -> {
			chooser.setColor(NEW);
			find(SwingUtilities.getWindowAncestor(chooser), JButton.class, "OK").doClick();
		});
		// The editor's own OK applies the colour, which the next assertions read from the map, the
		// editor and preferences.
		EventQueue.invokeAndWait(() -> find(SwingUtilities.getWindowAncestor(color), JButton.class, "OK").doClick());
		assertTrue(painted(NEW), "map drawn with the new colour");
		assertFalse(painted(StudySystemMapGlyph.COMP_PT_COLOR));
		JButton again = openEditor();
		assertEquals(NEW, onEdt(again::getBackground), "the editor shows the new colour");
		// A fresh StudyCompPtDPData reads the stored colour rather than the shared instance.
		assertEquals(NEW, new StudyCompPtDPData().getColor(), "read back from preferences");
		Preferences.userRoot().node(StudyDefaultsStore.NODE).putInt("CompPt.Color", Color.MAGENTA.getRGB());
		// After a direct write to the preferences node, waits up to about 5 seconds for the shared
		// data to report magenta before checking that the map is repainted with it.
		for (int i = 0; i < 100 && !Color.MAGENTA.equals(StudyCompPtDPData.getData().getColor()); i++) Thread.sleep(50);
		assertTrue(painted(Color.MAGENTA), "a change made in preferences reloads");
	}
}
