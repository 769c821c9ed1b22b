/*
 * Builds a two-subbasin test basin on disk and checks the statistics computed from it. writeBasin
 * writes three ESRI ASCII grids, each with a .prj, and a SQLite feature file of two rectangles.
 * The updater, the loader and the validator are then pointed at those paths, and the records they
 * produce are compared with the hand-derived arrays A and B. The main test also checks the
 * progress events and the rows written back into the feature file and into a separate
 * StatisticsWriter database. It then deletes one feature, runs the update again, and checks that
 * only that subbasin's record is dropped. Each test writes into its own temporary directory.
 */
package hms.a.reach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.stats.sqlite.StatisticsWriter;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.ogr.ogrConstants;
import org.gdal.osr.SpatialReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBWriter;

import tech.units.indriya.unit.Units;

/**
 * Subbasin statistics of a synthetic basin of 4 x 3 cells of 10 m (UTM 15N) draining east through
 * the middle row; subbasin A is the west 19 m, B the east 21 m, so that B's clipped grid holds A's
 * middle cell draining into B. Rows, north first: elevations 115 111 107 103 / 112 108 104 100 /
 * 115 111 107 103; D8 codes (1 east, 2 north-east, 3 north ... 8 south-east) 7 7 8 7 / 1 1 1 1 /
 * 2 3 2 3; streams 0 0 1 0 / 1 1 1 1 / 0 0 0 0.
 */
class BasinStatisticsTest {

	/**
	 * The lower-left corner in metres. The grid headers and the polygon envelopes both use it, so
	 * the polygons sit on the cell edges.
	 */
	private static final double X0 = 500000;
	private static final double Y0 = 4000000;
	/**
	 * The diagonal of a 10 m cell, about 14.142, which is the length of one diagonal D8 step.
	 */
	private static final double R2 = Math.sqrt(200);

	/**
	 * By hand, in the record's order: longest flowpath length and slope, centroidal length and
	 * slope, 10-85 length and slope, relief, relief ratio, basin slope, elongation ratio, drainage
	 * density. A: outlet (15,15) z108 - (5,15) z112 - (5,25) z115; centroid (9.5,15) at 5.5 m,
	 * z110.2; 10-85 cut 2 m (z108.8) to 17 m (z114.1); slopes 0.3 0.4 7/R2 0.3 0.3; stream 10 + 5
	 * (half step); area 570. B: outlet (35,15) z100 - (25,25) z107; centroid (29.5,15) nearest at
	 * 0.275 of it; slopes 7/R2 twice, 0.4, 0.3, 0.3 (not A's cell draining in); stream R2 + 10 + 5;
	 * area 630. Relief 115 - 108 and 107 - 100; elongation 2 sqrt(area / pi) / length.
	 */
	private static final double[] A = {20, 0.35, 5.5, 0.4, 15, 5.3 / 15, 7, 0.35, (1.3 + 7 / R2) / 5,
			2 * Math.sqrt(570 / Math.PI) / 20, 15.0 / 570};
	/**
	 * Entries are in the order that assertMetrics builds its actual array. For B the longest
	 * flowpath is one diagonal step, so its slope is 7 / 14.142, about 0.495. Its elongation is 2
	 * * sqrt(630 / pi) / 14.142, about 2.003.
	 */
	private static final double[] B = {R2, 7 / R2, 0.275 * R2, 7 / R2, 0.75 * R2, 7 / R2, 7, 7 / R2, (1 + 14 / R2) / 5,
			2 * Math.sqrt(630 / Math.PI) / R2, (R2 + 15) / 630};

	/**
	 * JUnit injects a fresh directory for each test, and path() resolves every file name against
	 * it.
	 */
	@TempDir
	Path _dir;

	@Test
	void updateComputesEveryMetricAndDropsRemovedSubbasins() throws Exception {
		String features = writeBasin();
		List<SubbasinRecord> records = new ArrayList<>();
		// A synchronized list, so listener calls arriving from another thread are each added
		// without loss.
		List<PropertyChangeEvent> events = Collections.synchronizedList(new ArrayList<>());
		// The updater is handed the same records list, which update fills and later trims in
		// place; the test reads that list directly.
		BasinStatisticsUpdater updater = BasinStatisticsUpdater.builder().setStatistics(records).setFeaturesPath(features)
				.setLayerName("subbasin2d").setNameField("name").setElevationPath(path("dem.asc")).setElevationUnit(Units.METRE)
				.setFlowDirectionPath(path("flowdir.asc")).setSourceRasterPath(path("streams.asc"))
				.setUnitSystem(Units.getInstance()).build();
		updater.addProgressListener(events::add);

		updater.update();
		// Sorting by name puts A at index 0 and B at index 1, whatever order update produced.
		records.sort((r, s) -> r.getName().compareTo(s.getName()));
		assertMetrics(A, records.get(0));
		assertMetrics(B, records.get(1));
		// The length comes back in metres, matching the elevation unit given to the builder.
		assertEquals(Units.METRE, records.get(0).getFlowpathLength().unit());
		// Each event must report a new value above its old one, and the highest new value must be
		// 100.
		events.forEach(e -> assertTrue((Integer) e.getNewValue() > (Integer) e.getOldValue(), "progress rises"));
		assertEquals(100, events.stream().mapToInt(e -> (Integer) e.getNewValue()).max().getAsInt());
		// stored gives "name length" rounded to three places. B's R2 prints as 14.142, and A's 20
		// prints as 20.0 because SQLite's ROUND returns a real.
		assertEquals(List.of("A 20.0", "B 14.142"), stored(features));
		assertTrue(valid(features, records));
		// Writing the same records into a fresh copy.sqlite must give the same rows that the
		// updater stored in the feature file.
		StatisticsWriter.builder().setDatabasePath(path("copy.sqlite")).setBasinStatistics(records).build().write();
		assertEquals(stored(features), stored(path("copy.sqlite")));

		// A's record object is kept so that, after the second update, the list can be checked to
		// hold exactly this record.
		SubbasinRecord a = records.get(0);
		// The second argument 1 opens the file for update so that features can be deleted.
		DataSource source = ogr.GetDriverByName("SQLITE").Open(features, 1);
		Layer layer = source.GetLayer("subbasin2d");
		for (Feature f = layer.GetNextFeature(); f != null; f = layer.GetNextFeature()) {
			if (f.GetFieldAsString("name").equals("B")) {
				layer.DeleteFeature(f.GetFID());
			}
		}
		// Releasing the data source closes the file, so the deletion is written before the
		// validator and the updater read it.
		source.delete();
		// The records still include B, whose feature is gone, so the names no longer match.
		assertFalse(valid(features, records));
		updater.update();
		assertEquals(List.of(a), records, "only B's record goes; A's is kept");
		assertEquals(List.of("A 20.0"), stored(features));
		assertTrue(valid(features, records));
	}

	@Test
	void loaderSelectsSubbasinsByItsNameField() throws Exception {
		String features = writeBasin();
		// Adds a label column through plain JDBC after GDAL wrote the file, giving the values SubA
		// and SubB by SQLite string concatenation.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + features)) {
			c.createStatement().executeUpdate("ALTER TABLE subbasin2d ADD COLUMN label TEXT");
			c.createStatement().executeUpdate("UPDATE subbasin2d SET label = 'Sub' || name");
		}
		// The loader reads names from label, so only "SubB" matches the requested set and a single
		// record is expected.
		List<?> records = SubbasinLoader.builder().setFeaturesPath(features).setLayerName("subbasin2d").setNameField("label")
				.setSubbasinNames(Set.of("SubB")).setElevationPath(path("dem.asc")).setElevationUnit(Units.METRE)
				.setFlowDirectionPath(path("flowdir.asc")).setUnitSystem(Units.getInstance()).build().load();
		assertEquals(List.of("SubB"), records.stream().map(r -> ((SubbasinRecord) r).getName()).toList());
	}

	/**
	 * Coordinate i is (10 * ((i + 1) / 2), 10 * (i / 2)) with z = i, a 200 m staircase. The 10 %
	 * point (20 m) is vertex 2 at z 2, and the 85 % point (170 m) is vertex 17 at z 17. That gives
	 * a length of 150 and a slope of (17 - 2) / 150 = 0.1.
	 */
	@Test
	void tenEightyFiveCutOnAVertexKeepsTheVertexBefore() {
		// 20 steps of 10 m, turning at each vertex and 1 m up each: the 85 % point (170 m) is a vertex
		Coordinate[] steps = IntStream.rangeClosed(0, 20).mapToObj(i -> new Coordinate(10 * ((i + 1) / 2), 10 * (i / 2), i))
				.toArray(Coordinate[]::new);
		// Flowpath has a single abstract method here, so a lambda returning the line serves as
		// one.
		Subbasin.Flowpath path = () -> new GeometryFactory().createLineString(steps);
		// A minimal anonymous Subbasin that supplies only the flowpath and its unit name to the
		// slicer.
		ChannelMetrics metrics = FlowpathSlice.builder().source(new Subbasin() {
			public Flowpath getFlowpath() { return path; }
			public String getUnits() { return "metre"; }
		}).build().slice();
		assertEquals(150, metrics.length().value(), 1e-9);
		assertEquals(0.1, metrics.slope().value(), 1e-9);
	}

	@Test
	void updateReadsTheNamesOfItsLayer() throws Exception {
		String features = writeBasin("basins");
		BasinStatisticsUpdater.builder().setStatistics(new ArrayList<>()).setFeaturesPath(features).setLayerName("basins")
				.setNameField("name").setElevationPath(path("dem.asc")).setElevationUnit(Units.METRE)
				.setFlowDirectionPath(path("flowdir.asc")).setUnitSystem(Units.getInstance()).build().update();
		assertEquals(List.of("A 20.0", "B 14.142"), stored(features));
	}

	/**
	 * The writer fails at build time for a .gpkg path, before any data is written.
	 */
	@Test
	void statisticsWriterRefusesOtherFiles() {
		assertThrows(IllegalStateException.class,
				() -> StatisticsWriter.builder().setDatabasePath(path("s.gpkg")).setBasinStatistics(List.of()).build());
	}

	/**
	 * Compares each metric's value within 1e-6. The failure message names the subbasin and the
	 * metric index so a mismatch can be traced to the array entry.
	 */
	private static void assertMetrics(double[] expected, SubbasinRecord r) {
		Metric[] actual = {r.getFlowpathLength(), r.getFlowpathSlope(), r.getCentroidalFlowpathLength(), r.getCentroidalFlowpathSlope(),
				r.getTenEightyFiveFlowpathLength(), r.getTenEightyFiveFlowpathSlope(), r.getBasinRelief(), r.getReliefRatio(),
				r.getBasinSlope(), r.getDrainageMetrics(), r.getDrainageDensity()};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], actual[i].value(), 1e-6, r.getName() + " metric " + i);
		}
	}

	private String writeBasin() throws IOException {
		return writeBasin("subbasin2d");
	}

	/** Writes the three rasters (.asc + .prj) and the features file with the layer; returns its path. */
	private String writeBasin(String layerName) throws IOException {
		SpatialReference srs = new SpatialReference();
		srs.ImportFromEPSG(26915);
		writeGrid("dem", srs, "115 111 107 103", "112 108 104 100", "115 111 107 103");
		writeGrid("flowdir", srs, "7 7 8 7", "1 1 1 1", "2 3 2 3");
		writeGrid("streams", srs, "0 0 1 0", "1 1 1 1", "0 0 0 0");
		String features = path("basin.sqlite");
		DataSource source = ogr.GetDriverByName("SQLITE").CreateDataSource(features);
		Layer layer = source.CreateLayer(layerName, srs, ogrConstants.wkbPolygon);
		layer.CreateField(new FieldDefn("name", ogrConstants.OFTString));
		for (String name : new String[] {"A", "B"}) {
			// Both rectangles are 30 m tall, covering the three rows. B's east edge, at X0 + 40,
			// is the grid's east edge.
			Envelope half = name.equals("A") ? new Envelope(X0, X0 + 19, Y0, Y0 + 30) : new Envelope(X0 + 19, X0 + 40, Y0, Y0 + 30);
			Feature feature = new Feature(layer.GetLayerDefn());
			feature.SetField("name", name);
			// Each JTS polygon is passed to OGR as WKB. The native feature is released once it has
			// been written to the layer.
			feature.SetGeometry(ogr.CreateGeometryFromWkb(new WKBWriter().write(new GeometryFactory().toGeometry(half))));
			layer.CreateFeature(feature);
			feature.delete();
		}
		// Releasing the data source closes the file so the layer is on disk before any test opens
		// it.
		source.delete();
		return features;
	}

	private void writeGrid(String name, SpatialReference srs, String... rows) throws IOException {
		// An ESRI ASCII grid header of 4 columns and 3 rows of 10 m at X0, Y0, followed by the
		// rows, north first.
		Files.writeString(_dir.resolve(name + ".asc"), "ncols 4\nnrows 3\nxllcorner " + X0 + "\nyllcorner " + Y0
				+ "\ncellsize 10\nNODATA_value -9999\n" + String.join("\n", rows) + "\n");
		// Each .asc gets a .prj holding the projection's WKT under the same base name.
		Files.writeString(_dir.resolve(name + ".prj"), srs.ExportToWkt());
	}

	/**
	 * True when the validator finds that the feature file's names and the records agree.
	 */
	private static boolean valid(String features, List<SubbasinRecord> records) {
		return SubbasinNameValidator.builder().setFeaturesPath(features).setRecords(records).build().isValid();
	}

	private String path(String name) {
		return _dir.resolve(name).toString();
	}

	/** Name and longest flowpath length of each row of the writer's table in the file. */
	private static List<String> stored(String file) throws SQLException {
		List<String> names = new ArrayList<>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); ResultSet rs = c.createStatement()
				.executeQuery("SELECT name || ' ' || ROUND(longest_flowpath_length, 3) FROM basin_statistics ORDER BY name")) {
			while (rs.next()) {
				names.add(rs.getString(1));
			}
		}
		return names;
	}
}
