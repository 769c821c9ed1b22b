/*
 * Tests importing computation points from a point shapefile through the Import menu. It opens the
 * default two-reach study in the client and adds ccps.shp as a layer. It then works the import
 * dialog from an AWT window listener, because actionPerformed does not return until that dialog
 * closes. The same check of names, reaches, foot points and drawing runs right after the import
 * and again after save and reopen.
 */
package hec2.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.*;
import com.ixnebex.model.*;
import hec.map.*;
import hec.map.aishape.AiShapeMap;
import hec.model.*;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ComputationPoint;
import hec2.StudyWithReaches;
import hec2.watershed.model.StudyProject;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import java.util.stream.Stream;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Import > Computation Points from Shapefile: the points of ccps.shp go onto the nearest reaches, show and are kept. */
class ImportCcpDialogTest {

	/** Name, reach and foot on the reach of each point of ccps.shp (each lies 0.5 off the middle of a reach segment). */
	private static final Object[][] EXPECTED = {{"CP1", "Upper", new WorldPt(25, 80)}, {"CP2", "Upper", new WorldPt(75, 30)},
			{"CP3", "Tributary", new WorldPt(25, 30)}};

	/**
	 * Depth-first stream of the container itself and every component below it; non-container
	 * children end the recursion.
	 */
	private static Stream<Component> all(Container c) {
		return Stream.concat(Stream.of(c), Arrays.stream(c.getComponents()).flatMap(k -> k instanceof Container ? all((Container) k) : Stream.of(k)));
	}

	/**
	 * Clicks every button with exactly this text; when none matches, nothing happens.
	 */
	private static void click(Container c, String text) {
		all(c).filter(b -> b instanceof JButton && text.equals(((JButton) b).getText())).forEach(b -> ((JButton) b).doClick());
	}

	/** The study holds the points of ccps.shp, named from its Name field, on their nearest reaches, drawn in their colour. */
	private static void assertImportedAndDrawn() throws Exception {
		// Validating and then zooming to extents gives the panel a size and frames all data before
		// it is painted into an image of that size.
		EventQueue.invokeAndWait(() -> {
			MapPanel panel = Browser.getBrowserFrame().getActiveMapWindow().getMapPanel();
			Browser.getBrowserFrame().validate();
			panel.zoomToExtents();
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			DataObject[] points = ((StudyProject) Project.getCurrentProject()).getCommonDataList(ComputationPoint.class.getName()).getObjects();
			// Points are compared with EXPECTED by position, so the import must keep the
			// shapefile's order.
			assertEquals(EXPECTED.length, points.length);
			for (int i = 0; i < EXPECTED.length; i++) {
				ComputationPoint cp = (ComputationPoint) points[i];
				// The distance to the expected foot is scaled by 1e6 and rounded, so it must be
				// under 5e-7 to count as 0; CP1, 0.5 off the middle of Upper's first segment
				// (0,100)-(50,60), must land at (25,80).
				assertEquals(List.of(EXPECTED[i][0], EXPECTED[i][1], 0L), List.of(cp.getName(), cp.getStreamName(),
						Math.round(cp.distanceTo((WorldPt) EXPECTED[i][2]) * 1e6)), "name, reach and place of point " + i);
				LocalPt lp = panel.scale().wp2lp(cp.getLocation());
				// Looks for the computation point colour in the 5 by 5 pixel square centred on the
				// point's screen position.
				assertTrue(Arrays.stream(image.getRGB(lp.x - 2, lp.y - 2, 5, 5, null, 0, 5))
						.anyMatch(rgb -> rgb == StudySystemMapGlyph.COMP_PT_COLOR.getRGB()), cp.getName() + " drawn");
			}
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
	void pointsOfAPointLayerAreImportedOntoTheNearestReachesAndKept(@TempDir Path dir) throws Exception {
		Project made = StudyWithReaches.create(dir);
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		String path = new File(getClass().getResource("/shapes/ccps.shp").toURI()).getAbsolutePath();
		EventQueue.invokeAndWait(() -> frame.addShapefileLayer((AiShapeMap) MapObjectFactory.newMapObject(frame.getCurrentProject(), path)));
		Action action = Arrays.stream(frame.getImportMenu().getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> ((JMenuItem) c).getAction()).filter(a -> a != null && "Import/ComputationPoints".equals(
						a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow();
		assertEquals("Computation Points from Shapefile...", action.getValue(Action.NAME));
		assertTrue(action.isEnabled());
		// The modal dialog is worked from its own window-opened event, so the action returns once it is closed.
		List<String> seen = new ArrayList<>();
		// Runs on the event thread for window events; when an ImportCcpDialog opens it clicks
		// Import and records the title and the first label mentioning "imported". The finally
		// clicks Close, so the dialog is dismissed even when recording fails.
		AWTEventListener driver = event -> {
			if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof ImportCcpDialog dialog) {
				try {
					click(dialog, "Import");
					seen.add(dialog.getTitle() + ": " + all(dialog).filter(c -> c instanceof JLabel).map(c -> ((JLabel) c).getText())
							.filter(t -> t.contains("imported")).findFirst().orElse("no message"));
				} finally {
					click(dialog, "Close");
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(driver, AWTEvent.WINDOW_EVENT_MASK);
		// Returns only after the listener has closed the dialog; the listener is then removed so
		// later windows are left alone.
		EventQueue.invokeAndWait(() -> action.actionPerformed(null));
		Toolkit.getDefaultToolkit().removeAWTEventListener(driver);
		assertEquals(List.of("Import Computation Points: 3 computation points were imported."), seen);
		assertImportedAndDrawn();

		// Reopening happens only when save succeeds; otherwise the null fails assertNotNull.
		EventQueue.invokeAndWait(() -> assertNotNull(frame.getCurrentProject().save() ? frame.openProject(made.getProjectFile()) : null));
		assertImportedAndDrawn();
	}
}
