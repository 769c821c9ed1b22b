/*
 * Tests importing levees from polyline shapefile layers. Each round starts the import dialog from
 * the Import menu without waiting, leaving the test thread free. It then polls for each window
 * that opens, the dialog, the layer chooser and the closing message box, and works it on the event
 * thread. levees.shp is imported plainly, then with replace, then plainly again, and each time the
 * levees' names, reaches and banks are read from the LeveeManager. far_levees.shp then gives none,
 * and all six levees must survive save and reopen.
 */
package hec2.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.*;
import com.ixnebex.model.*;
import hec.gui.MoverDialog;
import hec.map.*;
import hec.map.aishape.AiShapeMap;
import hec.model.*;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.Levee;
import hec2.StudyWithReaches;
import hec2.watershed.model.*;
import java.awt.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Imports levees from polyline shapefile layers through Import > Levees from Shapefile..., saves and reopens. */
class ImportLeveesDialogTest {
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}
	/**
	 * A matching child is not searched further; every other child is searched as a Container.
	 */
	private static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			found.addAll(type.isInstance(child) ? List.of(type.cast(child)) : find((Container) child, type));
		}
		return found;
	}
	/** Polls on the event thread until the call gives something. */
	private static <T> T poll(Callable<T> call) throws Exception {
		// Up to 200 tries 50 ms apart, about 10 seconds; the sleep runs in the loop update, after
		// each empty try.
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			T found = onEdt(call);
			if (found != null) return found;
		}
		throw new AssertionError("nothing showing");
	}
	private static <T extends Window> T showing(Class<T> type) throws Exception {
		return poll(() -> Arrays.stream(Window.getWindows()).filter(x -> type.isInstance(x) && x.isShowing()).map(type::cast).findFirst().orElse(null));
	}
	/** Answers the message box showing and returns its message. */
	private static String answer() throws Exception {
		// Finds an option pane inside any showing JDialog; setting its value to OK closes the box
		// as a click on OK would.
		JOptionPane pane = poll(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog)
				.flatMap(w -> find((JDialog) w, JOptionPane.class).stream()).findFirst().orElse(null));
		EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		// The message is read as text after the box has been answered.
		return String.valueOf(pane.getMessage());
	}
	/** The index of the item shown as the text, or -1. */
	private static int indexOf(ListModel<?> model, String text) {
		return java.util.stream.IntStream.range(0, model.getSize()).filter(i -> text.equals(model.getElementAt(i).toString())).findFirst().orElse(-1);
	}
	private static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}
	/** Opens the dialog from the Import menu, chooses the layer and the name field, ticks replace and imports. */
	private static String importLevees(String layer, String field, boolean replace) throws Exception {
		Action menu = onEdt(() -> Arrays.stream(Browser.getBrowserFrame().getImportMenu().getMenuComponents())
				.map(c -> ((JMenuItem) c).getAction()).filter(a -> a != null
						&& "Import/LeveesFromShapefile".equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow());
		// invokeLater, not invokeAndWait, so the test thread can poll for the dialog while the
		// action runs.
		EventQueue.invokeLater(() -> menu.actionPerformed(null));
		ImportLeveesDialog dialog = showing(ImportLeveesDialog.class);
		JMenuItem choose = onEdt(() -> Arrays.stream(dialog.getJMenuBar().getMenu(0).getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> (JMenuItem) c).filter(i -> "Choose Shapefile...".equals(i.getText())).findFirst().orElseThrow());
		// Choose Shapefile is clicked later as well, since it opens the layer mover that is polled
		// for next.
		EventQueue.invokeLater(choose::doClick);
		MoverDialog mover = showing(MoverDialog.class);
		EventQueue.invokeAndWait(() -> {
			// The first list holds the available layers; the chosen one is moved across with Add
			// and confirmed with OK.
			JList<?> available = find(mover, JList.class).get(0); // the layer shown already is chosen already
			available.setSelectedIndex(indexOf(available.getModel(), layer));
			button(mover, "Add >").doClick();
			button(mover, "OK").doClick();
		});
		EventQueue.invokeAndWait(() -> {
			// The second combo box holds the fields of the layer, from which the name field is
			// chosen.
			JComboBox<?> fields = find(dialog.getContentPane(), JComboBox.class).get(1);
			fields.setSelectedIndex(indexOf(fields.getModel(), field));
			if (replace) button(dialog.getContentPane(), "Replace Existing Levees").doClick();
		});
		// Import ends with a message box, which answer() polls for and closes.
		EventQueue.invokeLater(() -> button(dialog.getContentPane(), "Import").doClick());
		String message = answer();
		// Closes the dialog only if it is still showing after the import.
		if (onEdt(dialog::isShowing)) EventQueue.invokeAndWait(dialog::closeDialog);
		return message;
	}
	private static LeveeManager manager() {
		return (LeveeManager) Project.getCurrentProject().getManagerListForType(LeveeManager.class).get(0);
	}
	/** The levees as name:reaches/bank. */
	private static String levees() throws Exception {
		// Each levee as name, its reaches joined by +, and its bank, e.g. "Levee A:Upper/-1", in
		// manager order.
		return onEdt(() -> Arrays.stream(manager().getObjects()).map(o -> (Levee) o).map(l -> l.getName() + ":"
				+ l.getStreamSegmentList().stream().map(s -> s.streamName).collect(Collectors.joining("+")) + "/" + l.getBank())
				.collect(Collectors.joining(" ")));
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> { Project.getCurrentProject().close(); Arrays.stream(Window.getWindows()).forEach(Window::dispose); });
	}

	@Test
	void importsLeveesBesideTheStreams(@TempDir Path dir) throws Exception {
		Project made = StudyWithReaches.create(dir);
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		Path shapes = Paths.get(ImportLeveesDialogTest.class.getResource("/shapes/levees.shp").toURI()).getParent();
		EventQueue.invokeAndWait(() -> frame.addShapefileLayer((AiShapeMap) MapObjectFactory.newMapObject(null, shapes.resolve("levees.shp").toString())));
		assertEquals("3 levees were imported.", importLevees("levees", "Name", false));
		String three = "Levee A:Upper/-1 Levee B:Upper/-1 Levee C:Tributary/1";
		assertEquals(three, levees());
		Levee first = (Levee) manager().getObject("Levee A");
		// The glyph must return Levee A at the screen point of the second vertex of its line,
		// showing it is drawn and can be hit.
		assertSame(first, onEdt(() -> {
			frame.validate();
			MapPanel panel = frame.getActiveMapWindow().getMapPanel();
			panel.zoomToExtents();
			return ((StudySystemMapGlyph) panel.findGlyphOfClass(StudySystemMapGlyph.class.getName())).findObject(panel.scale().wp2lp(first.getLine().pts.get(1)));
		}), "drawn on the map");
		// With replace, the same three names come back as new objects, so Levee A is no longer the
		// first instance.
		assertEquals("3 levees were imported.", importLevees("levees", "Name", true));
		assertEquals(three, levees(), "replaced");
		assertNotSame(first, manager().getObject("Levee A"));
		// Without replace, clashing names get " (2)" appended, giving six levees.
		assertEquals("3 levees were imported.", importLevees("levees", "Name", false));
		String six = three + " Levee A (2):Upper/-1 Levee B (2):Upper/-1 Levee C (2):Tributary/1";
		assertEquals(six, levees(), "added");

		EventQueue.invokeAndWait(() -> frame.addShapefileLayer((AiShapeMap) MapObjectFactory.newMapObject(null, shapes.resolve("far_levees.shp").toString())));
		// No line of far_levees lies beside a reach, so the message says none were imported and
		// the list stays at six.
		assertEquals("No polyline of far_levees lies beside the streams of Streams, so no levees were imported.",
				importLevees("far_levees", "Name", false));
		assertEquals(six, levees());
		assertTrue(onEdt(() -> Project.getCurrentProject().save()));
		assertNotNull(onEdt(() -> frame.openProject(made.getProjectFile())));
		assertEquals(six, levees(), "after reopening");
	}
}
