/*
 * Takes impact areas out to a shapefile and back into another study. The test makes a study First
 * with two reaches and a coordinate reference system, adds three areas, and runs File > Export
 * Impact Areas, answering its file chooser with areas.txt. It reads areas.shp back with AiShapeMap
 * and checks the shape type, the closed rings, the NAME and STREAM fields and the .prj text. It
 * then adds the file as a layer for a new study, Second, and runs Import > Impact Areas. The last
 * checks are the status label and each imported area's name, reach and points. runWithDialog works
 * the modal dialogs from their window-opened events.
 */
package hec2.watershed.a;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.*;
import com.ixnebex.model.*;
import hec.map.*;
import hec.map.aishape.*;
import hec.map.crs.CoordinateReferenceSystem;
import hec.model.*;
import hec.watershed.map.impactArea.ShapeImpactAreaDialog;
import hec.watershed.model.ImpactArea;
import hec2.watershed.model.*;
import java.awt.*;
import java.awt.event.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** File > Export Impact Areas writes a study's areas to a shapefile; Import > Impact Areas brings them into another study. */
class ImpactAreaShapefileTest {

	/**
	 * Projection text set on the first study; the exported areas.prj must equal it character for
	 * character.
	 */
	private static final String WKT = "PROJCS[\"NAD83 / UTM zone 15N\",GEOGCS[\"NAD83\",DATUM[\"D_North_American_1983\",SPHEROID[\"GRS_1980\","
			+ "6378137,298.257222101]],PRIMEM[\"Greenwich\",0],UNIT[\"Degree\",0.0174532925199433]],PROJECTION[\"Transverse_Mercator\"]]";
	/** Three clockwise polygons (the ESRI order of outer rings), their names and nearest reaches. */
	private static final double[][][] AREAS = {{{0, 90}, {20, 95}, {30, 80}, {10, 70}}, {{60, 50}, {80, 45}, {90, 20}, {65, 25}},
			{{10, 20}, {30, 40}, {40, 20}}};
	/**
	 * NAMES and REACHES share indexes with AREAS; REACHES holds the reach each area is expected to
	 * be tied to on export and import.
	 */
	private static final List<String> NAMES = List.of("Upper Town", "Lower Farms", "Fork");
	private static final List<String> REACHES = List.of("Upper", "Upper", "Tributary");

	private static Stream<Component> all(Container c) {
		// The container itself comes first, then each child, recursing into containers, so a
		// filter sees every component in the tree.
		return Stream.concat(Stream.of(c), Arrays.stream(c.getComponents()).flatMap(k -> k instanceof Container ? all((Container) k) : Stream.of(k)));
	}
	private static void click(Container c, String text) {
		// Clicks every matching button, not just the first.
		all(c).filter(b -> b instanceof JButton && text.equals(((JButton) b).getText())).forEach(b -> ((JButton) b).doClick());
	}
	private static List<List<Double>> coords(List<WorldPt> pts) {
		// Points become [e, n] lists so whole rings compare with equals and print readably when an
		// assertion fails.
		return pts.stream().map(p -> List.of(p.e, p.n)).collect(Collectors.toList());
	}
	private static Vector<WorldPt> points(double[][] pts) {
		return Arrays.stream(pts).map(p -> new WorldPt(p[0], p[1])).collect(Collectors.toCollection(Vector::new));
	}
	/** A new current study project with the reaches "Upper" (0,100)-(50,60)-(100,0) and "Tributary" (0,0)-(50,60). */
	private static StudyProject study(Path dir, String name) {
		StudyProject project = (StudyProject) Project.createProject(dir.resolve(name).toString(), name, StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		streams.addReach(new StreamElement("Upper", 0, new StreamPolyLine()));
		streams.addReach(new StreamElement("Tributary", 1, new StreamPolyLine()));
		// Reach Upper gets 3 points and Tributary 2; the two meet at (50,60).
		streams.findReach(0).getLine().pts.addAll(points(new double[][] {{0, 100}, {50, 60}, {100, 0}}));
		streams.findReach(1).getLine().pts.addAll(points(new double[][] {{0, 0}, {50, 60}}));
		project.addManager(streams, "Streams.sa");
		return project;
	}
	private static Action menuAction(JMenu menu, String command) {
		return Arrays.stream(menu.getMenuComponents()).filter(c -> c instanceof JMenuItem).map(c -> ((JMenuItem) c).getAction())
				.filter(a -> a != null && command.equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow();
	}
	/** Runs the action on the event thread, working the modal dialog it opens from its window-opened event. */
	private static void runWithDialog(Action action, Consumer<Window> driver) throws Exception {
		// The dialog opens inside the modal show, while actionPerformed is still running on the
		// event thread; the listener runs there at WINDOW_OPENED, so the driver can work and close
		// the dialog, and invokeAndWait can return.
		AWTEventListener listener = e -> { if (e.getID() == WindowEvent.WINDOW_OPENED) driver.accept((Window) e.getSource()); };
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
		EventQueue.invokeAndWait(() -> action.actionPerformed(null));
		// Removed once the action returns, so later windows do not reach the driver.
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> Project.getCurrentProject().close());
		EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	void impactAreasGoOutToAShapefileAndComeBackIntoAnotherStudy(@TempDir Path dir) throws Exception {
		new hec2.client.h(new String[0]).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		EventQueue.invokeAndWait(() -> {
			StudyProject first = study(dir, "First");
			first.setCoordinateReferenceSystem(new CoordinateReferenceSystem("NAD83 / UTM zone 15N", WKT));
			// The first StudyIfcManager of the new project receives the areas; the project is
			// expected to have one already.
			StudyIfcManager studyIfc = (StudyIfcManager) first.getManagerListForType(StudyIfcManager.class).get(0);
			for (int i = 0; i < AREAS.length; i++) {
				WorldRegion region = new WorldRegion();
				region.pts.addAll(points(AREAS[i]));
				studyIfc.addImpactArea(region, NAMES.get(i), "");
			}
		});
		Action export = menuAction(frame.getFileMenu(), "File/ExportImpactAreas");
		assertTrue(export.isEnabled());
		// The save chooser gets a name with another extension; the export goes to areas.shp.
		runWithDialog(export, w -> all(w).filter(c -> c instanceof JFileChooser).map(c -> (JFileChooser) c).forEach(chooser -> {
			chooser.setSelectedFile(dir.resolve("areas.txt").toFile());
			chooser.approveSelection();
		}));
		String shp = dir.resolve("areas.shp").toString();
		AiShapeMap written = (AiShapeMap) MapObjectFactory.newMapObject(null, shp);
		written.load();
		// Type 5 is the shapefile polygon type, with one shape per area.
		assertEquals(List.of(5, AREAS.length), List.of(written.getType(), written.getShapes().size()));
		for (int i = 0; i < AREAS.length; i++) {
			AiShapePolygon polygon = (AiShapePolygon) written.getShapes().get(i);
			List<List<Double>> ring = coords(points(AREAS[i]));
			// The written ring repeats its first point at the end, so the 4 points of area 0
			// become 5, and the 3 of area 2 become 4.
			ring.add(ring.get(0));
			assertEquals(ring, coords(polygon.getRegions().get(0).pts), "closed ring " + i);
			// DESC and STATION fields are filtered out, leaving exactly NAME then STREAM.
			assertEquals(List.of("NAME=" + NAMES.get(i), "STREAM=" + REACHES.get(i)), Arrays.stream(polygon.getAttribute().getFields())
					.filter(f -> !f.getName().matches("DESC|STATION")).map(f -> f.getName() + "=" + f.getValue()).collect(Collectors.toList()));
		}
		assertEquals(WKT, Files.readString(dir.resolve("areas.prj")));

		// study(dir, "Second") becomes the current project, and the layer is made for it from the
		// exported file; the import below is expected to offer this layer.
		EventQueue.invokeAndWait(() -> frame.addShapefileLayer((AiShapeMap) MapObjectFactory.newMapObject(study(dir, "Second"), shp)));
		List<String> status = new ArrayList<>();
		runWithDialog(menuAction(frame.getImportMenu(), "Import/ImpactAreas"), w -> {
			if (w instanceof ShapeImpactAreaDialog) {
				click(w, "Import");
				// Labels are read after Import is clicked, so any label containing imported holds
				// the result message.
				all(w).filter(c -> c instanceof JLabel && ((JLabel) c).getText().contains("imported")).forEach(c -> status.add(((JLabel) c).getText()));
				click(w, "Close");
			}
		});
		assertEquals(List.of("3 impact areas were imported."), status);
		// Areas come from the current project, Second, and are expected in the order the shapefile
		// held them.
		DataObject[] areas = ((StudyProject) Project.getCurrentProject()).getCommonDataList(ImpactArea.class.getName()).getObjects();
		assertEquals(AREAS.length, areas.length);
		for (int i = 0; i < AREAS.length; i++) {
			ImpactArea area = (ImpactArea) areas[i];
			assertEquals(List.of(NAMES.get(i), REACHES.get(i), coords(points(AREAS[i]))), List.of(area.getName(), area.getStreamName(),
					coords(area.getRegion().pts)), "impact area " + i);
		}
		EventQueue.invokeAndWait(() -> Project.getCurrentProject().close());
		// With no project open, the export action is expected to be disabled.
		assertFalse(export.isEnabled());
	}
}
