/*
 * Creates a study project with one reach, starts h on it and adds a polyline shapefile from the
 * test resources as a map layer. drawnLayer confirms the layer is drawn by painting the map panel
 * into an image and looking for the layer colour beside a known vertex. The project is then saved
 * and reopened through the frame, and the same check must find the layer again. The project's
 * first map must be named after the shapefile.
 */
package hec2.map;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import hec.map.LocalPt;
import hec.map.MapObjectFactory;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.AiShapeMap;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec2.watershed.model.StudyProject;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** A polyline shapefile added to a study project shows as a map layer, and again after saving and reopening. */
class ShapeLayerTest {

	private static final WorldPt LEVEE_A = new WorldPt(26.249, 81.562); // middle vertex of "Levee A" in levees.shp

	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/** The layer glyph on the active map window, when it is drawn there (in its colour at the levee). */
	private static AiShapeGlyph drawnLayer(String path) throws Exception {
		return onEdt(() -> {
			MapPanel panel = Browser.getBrowserFrame().getActiveMapWindow().getMapPanel();
			AiShapeGlyph layer = (AiShapeGlyph) panel.glyphList().stream().filter(g -> g instanceof AiShapeGlyph
					&& path.equals(((AiShapeMap) ((AiShapeGlyph) g).getMap()).getMapIdentifier().getPath())).findFirst().orElse(null);
			// Validating lays the frame out first, so the panel has a real size; BufferedImage
			// throws for a width or height of zero.
			Browser.getBrowserFrame().validate();
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			LocalPt lp = panel.scale().wp2lp(LEVEE_A);
			return Arrays.stream(image.getRGB(lp.x - 2, lp.y - 2, 5, 5, null, 0, 5))
					.anyMatch(rgb -> rgb == AiShapeGlyph.LAYER_COLOR.getRGB()) ? layer : null;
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
	void shapefileLayerIsShownAndKept(@TempDir Path dir) throws Exception {
		Project made = Project.createProject(dir.toString(), "Study", StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addAll(Arrays.asList(new WorldPt(0, 100), new WorldPt(50, 60), new WorldPt(100, 0)));
		streams.addReach(new StreamElement("Upper", 0, line));
		made.addManager(streams, "Streams.sa");
		assertTrue(made.save());
		made.close();
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		// The resource is turned into an absolute file path, because drawnLayer matches the layer
		// by its map identifier's path.
		String path = new File(getClass().getResource("/shapes/levees.shp").toURI()).getAbsolutePath();

		onEdt(() -> frame.addShapefileLayer((AiShapeMap) MapObjectFactory.newMapObject(frame.getCurrentProject(), path)));
		assertEquals(3, drawnLayer(path).getMapType(), "polyline layer drawn");
		assertTrue(onEdt(() -> frame.getCurrentProject().save()));
		// openProject must return the project; the reopened map window is the one drawnLayer then
		// paints.
		assertNotNull(onEdt(() -> frame.openProject(made.getProjectFile())));
		assertNotNull(drawnLayer(path), "layer shown after reopening");
		assertEquals("levees", ((AiShapeMap) frame.getCurrentProject().getMaps().get(0)).getMapIdentifier().getName());
	}
}
