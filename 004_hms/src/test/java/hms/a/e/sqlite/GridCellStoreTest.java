/*
 * Round-trips grid cells through a SQLite layer using CellWriter, CellReader and SubbasinDeleter.
 * Each read builds a fresh CellReader: a null subbasin set reads every cell, and a missing file or
 * layer reads nothing. Cells are compared field by field through the local assertSame, which takes
 * the place of JUnit's identity check of that name.
 */
package hms.a.e.sqlite;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.geo.cells.SpatialGridCell;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.gdal.osr.SpatialReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

/**
 * The grid-cell store of a .sqlite file: cells of 10 m (UTM 15N) of subbasins A (two cells) and B
 * (one cell) are written, read back, and A's are deleted; a cell given in EPSG 4326 lands at its UTM
 * place in the layer.
 */
class GridCellStoreTest {

	/**
	 * JUnit gives each test its own directory, so both tests can write cells.sqlite without seeing
	 * each other's rows.
	 */
	@TempDir
	Path _dir;

	@Test
	void writeReadAndDeleteTheCellsOfSubbasins() {
		String file = _dir.resolve("cells.sqlite").toString();
		List<SpatialGridCell> cells = List.of(cell("A", 0, 0), cell("A", 1, 0), cell("B", 2, 0));
		CellWriter.builder().setPath(file).setLayerName("cells").setCells(cells).build().writeReaches();

		// Only subbasin A's cells come back, in the order they were written.
		List<?> a = read(file, "cells", Set.of("A"));
		assertEquals(2, a.size());
		for (int k = 0; k < 2; k++) {
			assertSame(cells.get(k), (SpatialGridCell) a.get(k));
		}

		// Removes only A's cells from the layer; the next read, with no subbasin filter, shows
		// what is left.
		SubbasinDeleter.builder().setPath(file).setLayerName("cells").setSubbasins(Set.of("A")).build().deleteSubbasins();
		List<?> rest = read(file, "cells", null);
		assertEquals(1, rest.size(), "only B's cell remains");
		assertSame(cells.get(2), (SpatialGridCell) rest.get(0));

		// Neither a file that was never written nor an unknown layer of an existing file throws;
		// both read as empty.
		assertTrue(read(_dir.resolve("none.sqlite").toString(), "cells", null).isEmpty(), "missing file");
		assertTrue(read(file, "other", null).isEmpty(), "missing layer");
	}

	@Test
	void writeACellOfAnotherReferenceSystemAtItsPlaceInTheLayer() throws ParseException {
		String file = _dir.resolve("cells.sqlite").toString();
		// lon -93, lat 45: on the central meridian of UTM 15N, 0.9996 times the meridian arc north
		byte[] wkb = new WKBWriter().write(new GeometryFactory().toGeometry(new Envelope(-93, -92.999, 45, 45.001)));
		// This cell has no indexes, area, travel distance or WKT; only its geometry and EPSG code
		// matter here.
		SpatialGridCell lonLat = SpatialGridCell.builder().setSubbasin("C").setCentroidLatitude(45).setCentroidLongitude(-93)
				.setWkb(wkb).setEpsgCode(4326).build();
		CellWriter.builder().setPath(file).setLayerName("cells").setCells(List.of(cell("A", 0, 0), lonLat)).build().writeReaches();

		SpatialGridCell c = (SpatialGridCell) read(file, "cells", Set.of("C")).get(0);
		// The first coordinate of the polygon JTS makes from an envelope is its (minX, minY)
		// corner, here (-93, 45) before reprojection.
		Coordinate corner = new WKBReader().read(c.getWkb()).getCoordinates()[0];
		// On the zone's central meridian the easting is the 500000 false easting; both checks
		// allow 1 m.
		assertEquals(500000, corner.x, 1);
		assertEquals(4982950.4, corner.y, 1);
	}

	private static List<?> read(String file, String layer, Set<String> subbasins) {
		return new ArrayList<>(CellReader.builder().setPath(file).setLayerName(layer).setSubbasins(subbasins).build().read());
	}

	/** Cell (i, j) of a grid of 10 m cells with its north-west corner at (500000, 4000000). */
	private static SpatialGridCell cell(String subbasin, int i, int j) {
		// The WKT of EPSG 26915 is stored with each cell, so the round trip also checks that a
		// text field survives.
		SpatialReference srs = new SpatialReference();
		srs.ImportFromEPSG(26915);
		// i runs east and j south: cell (1, 0) spans x 500010 to 500020 and y 3999990 to 4000000,
		// and its travel distance is 0.01 × (3 − 1) = 0.02.
		double x = 500000 + 10 * i;
		double y = 4000000 - 10 * j;
		byte[] wkb = new WKBWriter().write(new GeometryFactory().toGeometry(new Envelope(x, x + 10, y - 10, y)));
		return SpatialGridCell.builder().setSubbasin(subbasin).setIndexI(i).setIndexJ(j).setCentroidLatitude(36.1 - j * 1e-4)
				.setCentroidLongitude(-93.0 + i * 1e-4).setArea(1e-4).setTravelDistance(0.01 * (3 - i)).setWkb(wkb)
				.setEpsgCode(26915).setWkt(srs.ExportToWkt()).build();
	}

	private static void assertSame(SpatialGridCell expected, SpatialGridCell actual) {
		assertEquals(expected.getSubbasin(), actual.getSubbasin());
		assertEquals(expected.getIndexI(), actual.getIndexI());
		assertEquals(expected.getIndexJ(), actual.getIndexJ());
		assertEquals(expected.getCentroidLatitude(), actual.getCentroidLatitude());
		assertEquals(expected.getCentroidLongitude(), actual.getCentroidLongitude());
		assertEquals(expected.getArea(), actual.getArea());
		assertEquals(expected.getTravelDistance(), actual.getTravelDistance());
		assertArrayEquals(expected.getWkb(), actual.getWkb());
		assertEquals(expected.getEpsgCode(), actual.getEpsgCode());
		assertEquals(expected.getWkt(), actual.getWkt());
	}
}
