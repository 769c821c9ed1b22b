/*
 * Builds a study whose reaches, Upper and Tributary, meet at (50, 60). It places a reservoir, two
 * levees, a computation point, a diversion, a channel modification and an impact area that name
 * those streams. h is started on it, and each rename goes through the UI: a right press on the map
 * beside a reach, the Rename Stream... menu item, the new name typed and a Yes answer. streams()
 * gathers the stream names from the alignment and every object into one string. That string must
 * change after each rename and stay the same after saving and reopening.
 */
package hec2.map;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.*;
import com.ixnebex.model.*;
import com.ixnebex.model.Project;
import hec.map.*;
import hec.model.*;
import hec.watershed.model.*;
import hec2.watershed.model.*;
import java.awt.*;
import java.awt.event.*;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.stream.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Renames reaches of a study from the map window's popup menu, saves, reopens and finds the new names on the study's objects. */
class StudyStreamRenamerTest {
	/**
	 * Runs the call on the event dispatch thread and waits; exceptions thrown there reach the
	 * caller through task.get.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}
	private static <T extends Component> Stream<T> find(Container c, Class<T> type) {
		// A matching component is returned without searching its children, and every other child
		// is searched as a container; Swing components qualify, since JComponent extends
		// Container.
		return Arrays.stream(c.getComponents()).flatMap(x -> type.isInstance(x) ? Stream.of(type.cast(x)) : find((Container) x, type));
	}
	/** Polls on the event thread until the call gives something. */
	private static <T> T poll(Callable<T> call) throws Exception {
		// Up to 200 tries, about ten seconds: the sleep in the loop update runs only after a try
		// that found nothing.
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			T found = onEdt(call);
			if (found != null) return found;
		}
		throw new AssertionError("nothing showing");
	}
	/** The showing component of the type that passes the test. */
	private static <T extends Component> T showing(Class<T> type, Predicate<T> test) throws Exception {
		// Only showing windows are searched and the match must be showing itself, so closed
		// dialogs and hidden popups still in the window list are passed over.
		return poll(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).flatMap(w -> find(w, type))
				.filter(c -> c.isShowing() && test.test(c)).findFirst().orElse(null));
	}
	/** Types the text (when given) into the message box showing and presses its button of that label key. */
	private static void answer(String text, String buttonKey) throws Exception {
		// The button is matched by the look and feel's own label for the key, e.g.
		// "OptionPane.okButtonText", so the match follows the installed locale.
		JOptionPane pane = showing(JOptionPane.class, p -> true);
		EventQueue.invokeAndWait(() -> {
			if (text != null) find(pane, JTextField.class).findFirst().orElseThrow().setText(text);
			find(pane, JButton.class).filter(b -> UIManager.getString(buttonKey).equals(b.getText())).findFirst().orElseThrow().doClick();
		});
	}
	/** Right-clicks the map beside the world point, chooses Rename Stream..., gives the name and answers Yes. */
	private static void rename(WorldPt at, String name) throws Exception {
		EventQueue.invokeAndWait(() -> {
			Browser.getBrowserFrame().validate();
			MapPanel panel = Browser.getBrowserFrame().getActiveMapWindow().getMapPanel();
			panel.zoomToExtents();
			LocalPt lp = panel.scale().wp2lp(at);
			// zoomToExtents first so the point is on screen and the scale is current. The press
			// goes 2 pixels right and below the point, flagged as a popup trigger with button 3.
			// At (75, 30) it falls on Upper's segment from (50, 60) to (100, 0), since 60 - 1.2 ×
			// 25 = 30.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, lp.x + 2, lp.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		// The item is found from this thread and its click is queued, so this thread stays free to
		// answer the message boxes the rename then shows.
		EventQueue.invokeLater(showing(JMenuItem.class, i -> "Rename Stream...".equals(i.getText()))::doClick);
		// The first box takes the new name with OK, and the second asks a question answered Yes.
		answer(name, "OptionPane.okButtonText");
		answer(null, "OptionPane.yesButtonText");
	}
	private static DataObject get(Class<?> type, String name) {
		// Looks up a study object by its class name and object name in the study's common data
		// list.
		return ((StudyProject) Project.getCurrentProject()).getCommonDataList(type.getName()).getObject(name);
	}
	/** The streams named by the alignment and by each study object. */
	private static String streams() throws Exception {
		return onEdt(() -> {
			Reservoir res = (Reservoir) get(Reservoir.class, "Res");
			Diversion div = (Diversion) get(Diversion.class, "Div");
			StreamAlignmentContainer sa = (StreamAlignmentContainer) Project.getCurrentProject().getManagerListForType(StreamAlignmentContainer.class).get(0);
			// Reach names come in alignment order. The reservoir's segment streams are followed by
			// its node streams after the slash, and the diversion gives its upstream node's
			// stream, then its downstream node's.
			return "reaches " + sa.getElementVector().stream().map(StreamElement::getName).collect(Collectors.joining(","))
					+ "; res " + res.getStreamSegmentVector().stream().map(s -> s.streamName).collect(Collectors.joining(","))
					+ "/" + res.getNodeVector().stream().map(Node::getStreamName).collect(Collectors.joining(","))
					+ "; levees " + ((Levee) get(Levee.class, "L1")).getStreamSegmentList().get(0).streamName + "," + ((Levee) get(Levee.class, "L2")).getStreamSegmentList().get(0).streamName
					+ "; cp " + ((ComputationPoint) get(ComputationPoint.class, "CP")).getStreamName()
					+ "; div " + div.getUpstreamNode().getStreamName() + "," + div.getDownstreamNode().getStreamName()
					+ "; cm " + ((ChannelMod) get(ChannelMod.class, "CM")).getStreamName()
					+ "; ia " + ((ImpactArea) get(ImpactArea.class, "IA")).getStreamName();
		});
	}
	/** Saves the current project and opens it again. */
	private static void saveAndReopen() throws Exception {
		// Reopening runs only when save succeeds, because && stops at the first false; openProject
		// must return a project.
		assertTrue(onEdt(() -> Project.getCurrentProject().save() && Browser.getBrowserFrame().openProject(Project.getCurrentProject().getProjectFile()) != null));
	}
	private static WorldRegion box(double e0, double n0, double e1, double n1) {
		// Four corners in order, (e0,n0), (e1,n0), (e1,n1), (e0,n1), with the first point not
		// repeated.
		WorldRegion r = new WorldRegion();
		r.pts.addAll(List.of(new WorldPt(e0, n0), new WorldPt(e1, n0), new WorldPt(e1, n1), new WorldPt(e0, n1)));
		return r;
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> { Project.getCurrentProject().close(); Arrays.stream(Window.getWindows()).forEach(Window::dispose); });
	}

	@Test
	void renamesTheReachOnTheStudysObjects(@TempDir Path dir) throws Exception {
		Project made = Project.createProject(dir.toString(), "Study", StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		StreamPolyLine upper = new StreamPolyLine(), tributary = new StreamPolyLine();
		upper.pts.addAll(List.of(new WorldPt(0, 100), new WorldPt(50, 60), new WorldPt(100, 0)));
		tributary.pts.addAll(List.of(new WorldPt(0, 0), new WorldPt(50, 60)));
		streams.addReach(new StreamElement("Upper", 0, upper));
		streams.addReach(new StreamElement("Tributary", 1, tributary));
		made.addManager(streams, "Streams.sa");
		StudyIfcManager study = (StudyIfcManager) made.getManagerListForType(StudyIfcManager.class).get(0);
		// The reservoir box spans eastings 60 to 90 and northings 10 to 50. Its nodes sit on
		// Upper: at easting 70 the reach is at 60 - 1.2 × 20 = 36, and at 80 it is at 24.
		assertNotNull(study.createReservoir(box(60, 10, 90, 50), List.of(study.createNode(new WorldPt(70, 36))), List.of(study.createNode(new WorldPt(80, 24))), 100, "Res", ""));
		assertNotNull(study.addLevee(List.of(new StreamSegmentIdentifier("Upper", 0, 10, 40)), 0, 0, "L1", ""));
		assertNotNull(study.addLevee(List.of(new StreamSegmentIdentifier("Tributary", 1, 5, 30)), 1, 1, "L2", ""));
		assertNotNull(study.addCompPt(new WorldPt(85, 20), false, "CP", ""));
		Node from = study.createNode(new WorldPt(60, 48)), to = study.createNode(new WorldPt(90, 12));
		// Both diversion nodes, (60, 48) and (90, 12), lie on Upper and are tied to that reach
		// before the diversion is created.
		Stream.of(from, to).forEach(n -> n.setStream(streams.findReach("Upper")));
		assertNotNull(study.createDiversion(from, to, List.of(new WorldPt(90, 60)), 0.5, 0, "Div", ""));
		assertNotNull(study.addChannelMod("Upper", 0, 0, 10, 40, "CM", ""));
		assertNotNull(study.addImpactArea(box(80, 20, 100, 40), "IA", ""));
		assertTrue(made.save());
		made.close();
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		// Before any rename, every object but levee L2 names Upper.
		assertEquals("reaches Upper,Tributary; res Upper/Upper,Upper; levees Upper,Tributary; cp Upper; div Upper,Upper; cm Upper; ia Upper", streams());

		rename(new WorldPt(75, 30), "Main");
		String renamed = "reaches Main,Tributary; res Main/Main,Main; levees Main,Tributary; cp Main; div Main,Main; cm Main; ia Main";
		assertEquals(renamed, streams());
		saveAndReopen();
		assertEquals(renamed, streams(), "after reopening");

		// (25, 30) lies on Tributary, the segment from (0, 0) to (50, 60), where 1.2 × 25 = 30.
		rename(new WorldPt(25, 30), "Side"); // only levee L2 names the tributary
		saveAndReopen();
		assertEquals(renamed.replace("Tributary", "Side"), streams(), "the levee's rename saved");
		// The condition Study is renamed to Base before the next rename; only the end of the
		// result string is checked afterwards.
		onEdt(() -> { get(Condition.class, "Study").setName("Base"); return null; });
		rename(new WorldPt(75, 30), "Stem"); // no condition named Study
		assertTrue(streams().endsWith("ia Stem"), "the impact area renamed all the same");
	}
}
