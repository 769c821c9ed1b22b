/*
 * Tests the map's graphic elements by drawing them onto a 200 by 200 image and reading pixel
 * colors back at world points. Each test shares a fixture: a stream alignment holding one reach,
 * "Upper", and a map panel whose scale the alignment's glyph fits to the world square from (0,0)
 * to (100,100). The tests also check hit-testing within a tolerance, extents in the form [min
 * easting, min northing - max easting, max northing], and the localized element type names.
 */
package hec2.map;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.map.ReachDrawPropData;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.*;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.*;

import hec2.map.graphicElements.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.*;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Map elements draw where their geometry says, hit-test, give their extents and label themselves. */
class GraphicElementsTest {

	/**
	 * The alignment also backs the reservoir's stream segments and the stream point's station.
	 */
	private final StreamAlignmentContainer alignment = new StreamAlignmentContainer("Alignment");
	private final MapPanel panel = new MapPanel();
	/**
	 * The image starts white for each test, so any non-white pixel was drawn by the element under
	 * test.
	 */
	private final BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
	private final Graphics2D g = image.createGraphics();

	@BeforeEach
	void setUp() {
		StreamPolyLine upper = new StreamPolyLine();
		// The reach runs from (0,100) through (50,60) to (100,0): about 64.0 then 78.1 long,
		// roughly 142 in all.
		upper.pts.addAll(line(0, 100, 50, 60, 100, 0).pts);
		alignment.addReach(new StreamElement("Upper", 0, upper));
		panel.setSize(200, 200);
		panel.addGlyph(new StreamAlignmentGlyph(alignment)); // fits the scale to (0,0)-(100,100)
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
	}

	@Test
	void reservoirIconRegionStreamSegmentAndDam(@TempDir File dir) throws Exception {
		ReservoirElement res = new ReservoirElement("Folsom");
		assertEquals("Folsom", res.getName());
		res.setRegion(region(10, 10, 40, 10, 40, 40, 10, 40)); // icon at the second vertex
		File icon = new File(dir, "red.png");
		BufferedImage red = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
		red.setRGB(0, 0, 5, 5, new int[] {-65536, -65536, -65536, -65536, -65536}, 0, 0); // all red
		ImageIO.write(red, "png", icon);
		res.setMapIconPath(icon.getPath());
		res.draw(g, panel, false, false);
		assertTrue(color(40, 10).equals(Color.red) && color(10, 10).equals(Color.blue)); // icon, outline
		StreamSegment seg = new StreamSegment(); // reach 0, the lowest 70 of its 142 stations
		seg.upStation = 70;
		seg.downStation = 0;
		res.setStreamSegmentList(List.of(seg), alignment);
		// Only the outline is hit here: (20,20) lies inside the square, while (90,12) lies outside
		// it.
		assertTrue(res.contains(new WorldPt(20, 20), 1) && !res.contains(new WorldPt(90, 12), 1));
		// With the alignment, points near the segment count too. (90,13) is about 0.64 from the
		// leg between (100,0) and (50,60), well inside the first 70 stations. (25,81) is about
		// 0.78 from the upper leg, but it lies past station 70, so it misses.
		assertTrue(res.contains(new WorldPt(90, 13), 2, alignment) && !res.contains(new WorldPt(25, 81), 2, alignment));
		assertEquals("[10.0, 10.0 - 40.0, 40.0]", res.getExtents().toString());
		res.addDamLocation("Folsom Dam", 12.5);
		assertEquals("Folsom Dam 12.5", res.getDams().get(0).getName() + " " + res.getDams().get(0).getStation());
	}

	@Test
	void reachLeveeAndSegmentedReachDrawTheirLines() {
		ReachElement reach = new ReachElement();
		reach.setLine(line(10, 90, 90, 90));
		reach.draw(g, panel, false, false);
		assertEquals(Color.black, color(10, 90));
		assertEquals("[10.0, 90.0 - 90.0, 90.0]", reach.getExtents().toString());
		// (50,91) is 1 from the line, inside the tolerance of 2; (50,80) is 10 away.
		assertTrue(reach.contains(new WorldPt(50, 91), 2) && !reach.contains(new WorldPt(50, 80), 2));
		LeveeElement levee = new LeveeElement();
		levee.setColor(Color.red);
		levee.setLine(line(10, 50, 60, 50, 60, 20));
		levee.draw(g, panel, false, false);
		assertEquals(Color.red, color(60, 50));
		// (61,30) hits the vertical leg at easting 60, which is 1 away.
		assertTrue(levee.contains(new WorldPt(30, 51), 2) && levee.contains(new WorldPt(61, 30), 2));
		assertFalse(levee.contains(new WorldPt(30, 60), 2));
		assertEquals("[10.0, 20.0 - 60.0, 50.0]", levee.getExtents().toString());
		SegmentedReachElement segmented = new SegmentedReachElement();
		CenteredPolygonElement segment = new CenteredPolygonElement();
		segment.setRegion(region(70, 20, 80, 20, 80, 30, 70, 30));
		segment.setCenter(new WorldPt(75, 25));
		segmented.setSegmentList(List.of(segment));
		ReachDrawPropData props = new ReachDrawPropData();
		props.outlineColor = Color.magenta;
		// The segment is drawn with the reach's draw properties, so the outline takes the magenta
		// outline color and the center gets a mark.
		segmented.drawAdditionalFeatures(g, panel.scale(), props);
		assertTrue(color(70, 20).equals(Color.magenta) && !color(75, 25).equals(Color.white));
	}

	@Test
	void junctionAndStreamPointDrawAtTheirPoints() {
		JunctionElement junction = new JunctionElement();
		junction.setPoint(new WorldPt(20, 70));
		junction.draw(g, panel, false, false);
		assertEquals(Color.black, color(20, 70));
		// (21,71) is about 1.41 from the junction, inside 2; (30,70) is 10 away.
		assertTrue(junction.contains(new WorldPt(21, 71), 2) && !junction.contains(new WorldPt(30, 70), 2));
		assertEquals("[20.0, 70.0 - 20.0, 70.0]", junction.getExtents().toString());
		StreamPointElement point = new StreamPointElement(); // placed by station on the aligned reach
		point.setPoint(new WorldPt(5, 5));
		point.setStreamName("Upper");
		// Counted from the (100,0) end, hypot(50,60), about 78.1, is exactly the first leg's
		// length, so the point lands on the vertex (50,60). Its own point (5,5) is then neither
		// drawn nor hit.
		point.setStreamStation(Math.hypot(50, 60));
		point.draw(g, panel, true, true);
		assertEquals(Color.blue, color(50, 60));
		assertTrue(point.contains(new WorldPt(51, 59), 2) && !point.contains(new WorldPt(5, 5), 2));
		new StreamPointElement().draw(g, panel, true, true); // neither reach nor point: nothing
	}

	@Test
	void polygonsFillOutlineAndMarkTheirCenter() {
		PolygonElement polygon = new PolygonElement();
		polygon.setRegion(region(10, 20, 30, 20, 30, 40, 10, 40));
		polygon.draw(g, panel, false, false);
		Color inside = color(20, 30); // green, 40% over white
		// At 40% green over white, red is about 0.6 times 255, or 153, which is below 200, while
		// green stays at 255.
		assertTrue(inside.getGreen() == 255 && inside.getRed() < 200, inside.toString());
		assertEquals("[10.0, 20.0 - 30.0, 40.0]", polygon.getExtents().toString());
		assertTrue(polygon.contains(new WorldPt(20, 30), 0) && !polygon.contains(new WorldPt(40, 30), 0));
		CenteredPolygonElement centered = new CenteredPolygonElement();
		centered.setRegion(region(50, 20, 90, 20, 90, 40, 50, 40));
		centered.setCenter(new WorldPt(70, 30));
		centered.setOutlineColor(Color.red);
		centered.draw(g, panel, false, false);
		assertEquals(Color.red, color(90, 40));
		// (60,35) lies inside the centered polygon, so staying white shows that only its outline
		// and center are drawn.
		assertTrue(color(60, 35).equals(Color.white) && !color(70, 30).equals(Color.white)); // outline, center
		new CenteredPolygonElement().draw(g, panel.scale()); // neither region nor center: nothing
		ImpactAreaElement area = new ImpactAreaElement();
		area.setRegion(region(10, 60, 30, 60, 30, 80, 10, 80));
		area.draw(g, panel, false, false);
		assertNotEquals(Color.white, color(20, 70));
		assertTrue(area.contains(new WorldPt(20, 70), 0) && !area.contains(new WorldPt(40, 70), 0));
	}

	@Test
	void elementTypesAreLocalized() throws Exception {
		assertEquals("Reservoir|Reach|Segmented Reach|Junction|Stream Point|Centered Polygon|Diverted Outlet|Cross Section|Levee|Polygon",
				Stream.of(new ReservoirElement(), new ReachElement(), new SegmentedReachElement(), new JunctionElement(),
						new StreamPointElement(), new CenteredPolygonElement(), new DivertedOutletElement(),
						new XSectionElement(), new LeveeElement(), new PolygonElement()).map(GraphicElement::getElementType).collect(Collectors.joining("|")));
		assertEquals("Icon", new IconElement().getType());
		// A value starting with "!" is taken to mean a key missing from the bundle.
		for (Field key : GraphicElementStrings.class.getFields()) // the bundle has every key
			assertFalse(GraphicElementStrings.getString((String) key.get(null)).startsWith("!"), key.getName());
	}

	/**
	 * Maps a world point to its pixel through the panel's current scale.
	 */
	private Color color(double e, double n) {
		LocalPt lp = panel.scale().wp2lp(new WorldPt(e, n));
		return new Color(image.getRGB(lp.x, lp.y));
	}

	/**
	 * Takes easting and northing in pairs; an odd trailing value would index past the array.
	 */
	private static WorldLine line(double... en) {
		WorldLine line = new WorldLine();
		for (int i = 0; i < en.length; i += 2) line.pts.add(new WorldPt(en[i], en[i + 1]));
		return line;
	}

	private static WorldRegion region(double... en) {
		WorldRegion region = new WorldRegion();
		region.pts.addAll(line(en).pts);
		return region;
	}
}
