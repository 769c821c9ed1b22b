/*
 * Exercises each study map tool end to end. For each row of KINDS it presses the tool's button and
 * clicks the row's points on a map fitted to its extents. It then checks the colour painted at the
 * row's sample point and the class the study glyph finds there. The levee is then deleted,
 * restored and deleted again through the Edit menu, and the project is saved and reopened. Swing
 * work runs through invokeAndWait, so each step has finished before the next check reads the map.
 */
package hec2.watershed.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.DataObject;
import hec.watershed.client.StudySystemMapGlyph;
import hec2.StudyWithReaches;
import hec.watershed.model.*;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.IntStream;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Makes one object with each study map tool by clicks on the map, removes one through the Edit menu, saves and reopens. */
class StudyMapToolsTest {

	/** Each kind: tool, points clicked (a double click ends 3 or more), a point of its drawing, colour, class. The stream runs
	 *  south along e = 0 from n = 1000 to 0. */
	private static final Object[][] KINDS = {
			{"Computation Point", pts(30, 100), new WorldPt(0, 100), StudySystemMapGlyph.COMP_PT_COLOR, ComputationPoint.class},
			{"Reservoir", pts(-80, 720, 80, 720, 80, 880, -80, 880), new WorldPt(80, 800), StudySystemMapGlyph.RESERVOIR_COLOR, Reservoir.class},
			{"Diversion", pts(5, 600, 150, 560, 5, 500), new WorldPt(150, 560), StudySystemMapGlyph.DIVERSION_COLOR, Diversion.class},
			{"Impact Area", pts(-260, 240, -140, 240, -140, 360, -260, 360), new WorldPt(-140, 300), StudySystemMapGlyph.IMPACT_AREA_COLOR, ImpactArea.class},
			{"Levee", pts(3, 450, 3, 380), new WorldPt(0, 415), StudySystemMapGlyph.LEVEE_COLOR, Levee.class},
			{"Channel Modification", pts(2, 200, 2, 150), new WorldPt(0, 175), StudySystemMapGlyph.CHANNEL_MOD_COLOR, ChannelMod.class},
			{"Other Project", pts(20, 50), new WorldPt(0, 50), StudySystemMapGlyph.OTHER_PROJECT_COLOR, OtherProject.class},
			{"Storage Pool", pts(150, 250, 250, 250, 250, 350, 150, 350), new WorldPt(250, 300), StudySystemMapGlyph.STORAGE_POOL_COLOR, StoragePool.class}};

	/**
	 * Pairs a flat list of easting, northing values into points: pts(30, 100) gives the single
	 * point (30, 100), and an odd trailing value is dropped because the count is en.length / 2.
	 */
	private static WorldPt[] pts(double... en) {
		return IntStream.range(0, en.length / 2).mapToObj(i -> new WorldPt(en[2 * i], en[2 * i + 1])).toArray(WorldPt[]::new);
	}

	/**
	 * Runs the call on the event dispatch thread and waits; get() returns its result, or throws
	 * ExecutionException if the call failed, so a failure inside still fails the test.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/** Runs the action of the menu item of that command. */
	private static void run(JMenu menu, String command) throws Exception {
		// Matches items by their action's ACTION_COMMAND_KEY rather than by label; orElseThrow
		// fails the test when no item carries the command, and the action gets a null event.
		EventQueue.invokeAndWait(() -> Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> ((JMenuItem) c).getAction()).filter(a -> command.equals(a.getValue(Action.ACTION_COMMAND_KEY)))
				.findFirst().orElseThrow().actionPerformed(null));
	}

	/** Presses the tool bar button of that name. */
	private static void press(String name) throws Exception {
		EventQueue.invokeAndWait(() -> button(Browser.getBrowserFrame().getActiveMapWindow(), name).doClick());
	}

	/**
	 * Depth-first search by component name, returning the first match or null; a match is cast to
	 * AbstractButton.
	 */
	private static AbstractButton button(Container parent, String name) {
		for (Component c : parent.getComponents()) {
			AbstractButton b = name.equals(c.getName()) ? (AbstractButton) c : c instanceof Container ? button((Container) c, name) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private static StudySystemMapGlyph glyph() {
		return (StudySystemMapGlyph) Browser.getBrowserFrame().getActiveMapWindow().getMapPanel()
				.findGlyphOfClass(StudySystemMapGlyph.class.getName());
	}

	/** The pixel of the world point on the laid out and fitted map. */
	private static LocalPt fit(WorldPt pt) {
		// Laying out the frame first lets zoomToExtents fit the map to the panel's real size
		// before the world point is turned into a pixel.
		Browser.getBrowserFrame().validate();
		glyph().getMapPanel().zoomToExtents();
		return glyph().getMapPanel().scale().wp2lp(pt);
	}

	/** Clicks the map at the world point; count 2 is the second click of a double click. */
	private static void click(WorldPt pt, int count) throws Exception {
		EventQueue.invokeAndWait(() -> {
			LocalPt lp = fit(pt);
			MapPanel panel = glyph().getMapPanel();
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, lp.x, lp.y, count, false, MouseEvent.BUTTON1));
		});
	}

	/** The object the study glyph finds at the world point. */
	private static DataObject found(WorldPt pt) throws Exception {
		return onEdt(() -> glyph().findObject(fit(pt)));
	}

	/** Whether the colour is painted within 3 pixels of the world point. */
	private static boolean painted(WorldPt pt, Color color) throws Exception {
		return onEdt(() -> {
			LocalPt lp = fit(pt);
			MapPanel panel = glyph().getMapPanel();
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			// Paints the panel off screen and scans the 7 by 7 block from lp.x - 3 to lp.x + 3;
			// getRGB throws if that block reaches past the image edge.
			return Arrays.stream(image.getRGB(lp.x - 3, lp.y - 3, 7, 7, null, 0, 7)).anyMatch(rgb -> rgb == color.getRGB());
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			// Clearing the command history keeps one test's undo stack from reaching the next.
			CommandManager.getCommandManager().clear();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void toolsMakeObjectsThatCanBeRemovedUndoneAndSaved(@TempDir Path dir) throws Exception {
		Project made = StudyWithReaches.create(dir, StudyWithReaches.reach("Main", 1, new WorldPt(0, 1000), new WorldPt(0, 0)));

		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		// The computation point, levee, channel modification and other project are clicked off the
		// stream but sampled on e = 0, so the stream must be on the map first.
		assertNotNull(onEdt(() -> glyph().getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName())), "study and stream shown");
		for (Object[] kind : KINDS) {
			press((String) kind[0]);
			WorldPt[] clicks = (WorldPt[]) kind[1];
			for (WorldPt pt : clicks) {
				click(pt, 1);
			}
			// A tool with more than two points is finished by a second click, count 2, on its last
			// point, so the Diversion's three points take four clicks; one- and two-point tools
			// get no extra click.
			if (clicks.length > 2) {
				click(clicks[clicks.length - 1], 2);
			}
			assertTrue(painted((WorldPt) kind[2], (Color) kind[3]), kind[0] + " drawn");
			assertInstanceOf((Class<?>) kind[4], found((WorldPt) kind[2]));
		}

		// KINDS[4] is the Levee row; its sample point (0, 415) lies midway along the levee clicked
		// from northing 450 to 380.
		WorldPt at = (WorldPt) KINDS[4][2];
		press("Select");
		click(at, 1);
		// The selected instance is kept so that undo can be shown to restore the very same object
		// with assertSame.
		Levee levee = (Levee) onEdt(() -> glyph().getSelectedObjects().get(0));
		// Delete must remove the levee from the map and from the selected condition, Undo must
		// return it to both, and Redo removes it again before the save.
		run(frame.getEditMenu(), "Edit/Delete");
		assertNull(found(at), "levee removed");
		assertFalse(painted(at, StudySystemMapGlyph.LEVEE_COLOR));
		assertFalse(onEdt(() -> glyph().getSelectedCondition().containsProject(levee)));
		run(frame.getEditMenu(), "Edit/Undo");
		assertSame(levee, found(at), "levee back");
		assertTrue(painted(at, StudySystemMapGlyph.LEVEE_COLOR));
		assertTrue(onEdt(() -> glyph().getSelectedCondition().containsProject(levee)));
		run(frame.getEditMenu(), "Edit/Redo");
		assertNull(found(at), "levee removed again");

		run(frame.getFileMenu(), "File/SaveProject");
		assertFalse(frame.getCurrentProject().isModified());
		assertNotNull(onEdt(() -> frame.openProject(made.getProjectFile())));
		for (Object[] kind : KINDS) {
			DataObject obj = found((WorldPt) kind[2]);
			// The levee row expects nothing found because the redo left it deleted; every other
			// row expects an instance of its class.
			assertTrue(kind[4] == Levee.class ? obj == null : ((Class<?>) kind[4]).isInstance(obj), kind[0] + " after reopening");
		}
	}
}
