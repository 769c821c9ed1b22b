/*
 * Checks the Reports menu against a study built in code: three computation points, one other
 * project, and a second layer holding only CP3. Each report is opened by running its menu action
 * and taking the window that newly shows. Its tables are then read, and their row selection is
 * compared with the map's selection in both directions. The same report windows stay open across
 * steps, so both point reports must keep tracking later map clicks.
 */
package hec2.watershed.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.*;
import com.ixnebex.model.*;
import com.ixnebex.model.Project;
import hec.map.*;
import hec.model.*;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.*;
import hec2.StudyWithReaches;
import hec2.watershed.model.*;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The Reports menu: the computation point reports follow and drive the map selection; the study reports list the condition. */
class StudyReportsTest {

	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	private static Stream<Component> all(Container c) {
		// Flattens a container and all its descendants, the container first, so tables and text
		// fields come in tree order.
		return Stream.concat(Stream.of(c), Arrays.stream(c.getComponents()).flatMap(k -> k instanceof Container ? all((Container) k) : Stream.of(k)));
	}

	private static StudySystemMapGlyph glyph() {
		return (StudySystemMapGlyph) Browser.getBrowserFrame().getActiveMapWindow().getMapPanel().findGlyphOfClass(StudySystemMapGlyph.class.getName());
	}

	/** Runs the Reports menu item of the command and returns the window it shows. */
	private static Window open(String command) throws Exception {
		JMenuBar bar = Browser.getBrowserFrame().getJMenuBar();
		return onEdt(() -> {
			// The Reports menu is found by its text, with each menu bar child cast to JMenu.
			JMenu reports = (JMenu) Arrays.stream(bar.getComponents()).filter(m -> "Reports".equals(((JMenu) m).getText())).findFirst().orElseThrow();
			Action action = Arrays.stream(reports.getMenuComponents()).map(c -> ((JMenuItem) c).getAction())
					.filter(a -> command.equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow();
			assertTrue(action.isEnabled());
			// Recording the windows that exist before the action lets the report be picked out as
			// the first showing window not among them.
			List<Window> before = List.of(Window.getWindows());
			action.actionPerformed(null);
			return Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && !before.contains(w)).findFirst().orElseThrow();
		});
	}

	private static JTable table(Container c, int index) {
		// index counts tables in tree order: 0 is the first, 1 the second.
		return (JTable) all(c).filter(k -> k instanceof JTable).skip(index).findFirst().orElseThrow();
	}

	/** The cells of the first column of the rows shown, and of those selected. */
	private static List<Object> names(JTable table, boolean selectedOnly) throws Exception {
		// Reads column 0 in view order, so a filtered table lists only the rows it shows;
		// selectedOnly keeps just the selected rows.
		return onEdt(() -> IntStream.range(0, table.getRowCount()).filter(r -> !selectedOnly || table.isRowSelected(r))
				.mapToObj(r -> table.getValueAt(r, 0)).toList());
	}

	/** Selects the row of the name and returns the names of the objects then selected on the map. */
	private static List<String> selectRow(JTable table, String name) throws Exception {
		// The row is found by its shown name, and the map selection is read in the same
		// event-thread task that sets the row, right after the change.
		int row = names(table, false).indexOf(name);
		return onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			return glyph().getSelectedObjects().stream().map(o -> o.getName()).toList();
		});
	}

	private static void click(WorldPt pt) throws Exception {
		EventQueue.invokeAndWait(() -> {
			MapPanel panel = glyph().getMapPanel();
			// The map is not refitted here; the pixel relies on the zoomToExtents done once after
			// the objects were added.
			LocalPt lp = panel.scale().wp2lp(pt);
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, lp.x, lp.y, 1, false, MouseEvent.BUTTON1));
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void reportsListTheStudyAndFollowTheMapSelection(@TempDir Path dir) throws Exception {
		Project made = StudyWithReaches.create(dir);
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		WorldPt at1 = new WorldPt(25, 80);
		EventQueue.invokeAndWait(() -> {
			StudyIfc study = glyph().getStudy();
			study.addCompPt(at1, false, "CP1", "");
			study.addCompPt(new WorldPt(75, 30), false, "CP2", "");
			// CP3 is kept so it can be put into the new layer below.
			ComputationPoint cp3 = study.addCompPt(new WorldPt(25, 30), false, "CP3", "");
			study.addOtherProject(new WorldPt(100, 0), "Outlet Works", "");
			ComputationPointLayerManager layers = (ComputationPointLayerManager) ((StudyProject) Project.getCurrentProject())
					.getCommonDataList(ComputationPointLayer.class.getName());
			// A new layer is made by the project's layer manager, given CP3, then added to that
			// manager's list.
			ComputationPointLayer lower = (ComputationPointLayer) layers.newDataObject("Lower Points", "");
			lower.addComputationPoint(cp3);
			layers.addNewObject(lower);
			Browser.getBrowserFrame().validate();
			glyph().getMapPanel().zoomToExtents();
		});
		JTable points = table(open("Reports/ComputationPoints"), 0);
		assertEquals(List.of("CP1", "CP2", "CP3"), names(points, false));
		// Selecting CP2's row must select only CP2 on the map; clicking at CP1's point must then
		// move the report's selection to CP1.
		assertEquals(List.of("CP2"), selectRow(points, "CP2"));
		click(at1);
		assertEquals(List.of("CP1"), names(points, true));
		Window layerReport = open("Reports/ComputationPointLayers");
		JTable layerTable = table(layerReport, 0);
		// Row 2 is CP3, and column 4 lists its layers: the default layer, then Lower Points.
		assertEquals("All Computation Points, Lower Points", onEdt(() -> layerTable.getValueAt(2, 4)));
		JTextField filter = (JTextField) all(layerReport).filter(k -> k instanceof JTextField).findFirst().orElseThrow();
		// Filtering by "lower" leaves only CP3; the filter is cleared afterwards so that CP1's row
		// is shown again for the next click.
		EventQueue.invokeAndWait(() -> filter.setText("lower"));
		assertEquals(List.of("CP3"), names(layerTable, false));
		assertEquals(List.of("CP3"), selectRow(layerTable, "CP3"));
		EventQueue.invokeAndWait(() -> filter.setText(""));
		click(at1);
		assertEquals(List.of("CP1"), names(layerTable, true));
		assertEquals(List.of("CP1"), names(points, true), "both reports follow the map");
		Window studyReports = open("Reports/StudyReports");
		// The first table lists the one other project; Upper and Tributary are never added here,
		// so they come from the project StudyWithReaches.create builds.
		assertEquals(List.of("Outlet Works"), names(table(studyReports, 0), false));
		assertEquals(List.of("Upper", "Tributary"), names(table(studyReports, 1), false));
	}
}
