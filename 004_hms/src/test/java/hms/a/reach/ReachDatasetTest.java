/*
 * Checks how ReachDataset computes, saves, reloads, resumes and validates reach parameters from
 * polylines over a small DEM. writeReaches writes the DEM with its .prj and creates an empty
 * SQLite line layer, then addReach appends each reach by reopening the file. The main test
 * compares computed lengths, slopes, reliefs and sinuosities with hand values. It then checks that
 * a reloaded dataset holds the same FIDs, units and values, and that resuming computes only the
 * reach added since the save. A second test calls isValid repeatedly while another thread adds
 * many reaches.
 */
package hms.a.reach;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBWriter;

import tech.units.indriya.unit.Units;

/**
 * Reach parameters on a DEM of 4 x 3 cells of 10 m (UTM 15N, origin 0 0), rows north first:
 * 120 116 112 108 / 118 110 98 100 / 119 115 109 104, and reaches through cell centres (metres).
 * Upper (5,25)-(25,25)-(25,5): cells 120 116 112 then 98 109, length 40, ends 120 and 109, relief
 * 120 - 98, straight distance 20 sqrt 2. Middle (5,15)-(35,15): cells 118 110 98 100, length 30,
 * ends 118 and 100. Lower (5,5)-(35,25) crosses the edges x 10, y 10, x 20, y 20, x 30 in turn:
 * cells 119 115 110 98 112 108, length sqrt 1300, ends 119 and 108. Spur (35,5)-(35,25), added
 * later: cells 104 100 108, length 20, drop 4 uphill.
 */
class ReachDatasetTest {

	/**
	 * A fresh directory for each test, holding dem.asc, dem.prj and reaches.sqlite.
	 */
	@TempDir
	Path _dir;

	@Test
	void computesSavesReloadsResumesAndValidates() throws Exception {
		String features = writeReaches();
		ReachDataset dataset = dataset(features, "reach2d");
		List<PropertyChangeEvent> events = Collections.synchronizedList(new ArrayList<>());
		dataset.addProgressListener(events::add);
		// Nothing has been computed or saved yet, so the dataset does not validate against the
		// layer.
		assertFalse(dataset.isValid(), "nothing stored yet");
		Map<String, Reach> computed = byName(dataset.computeReaches(false));
		// Upper runs 40 m from 120 down to 109, so its slope is 11 / 40. Its relief is 120 - 98 =
		// 22, and its sinuosity is 40 / (20 sqrt 2) = sqrt 2.
		assertArrayEquals(new double[] {40, 11 / 40.0, 22, Math.sqrt(2)}, params(computed.get("Upper")), 1e-9);
		// Middle has a drop of 118 - 100 = 18 over 30 m, giving 0.6. Its relief is 118 - 98 = 20,
		// and it is straight, so its sinuosity is 1.
		assertArrayEquals(new double[] {30, 0.6, 20, 1}, params(computed.get("Middle")), 1e-9);
		// Lower is straight, sqrt 1300 (about 36.06 m) long, with a drop of 119 - 108 = 11 and a
		// relief of 119 - 98 = 21.
		assertArrayEquals(new double[] {Math.sqrt(1300), 11 / Math.sqrt(1300), 21, 1}, params(computed.get("Lower")), 1e-9);
		assertEquals(100, events.stream().mapToInt(e -> (Integer) e.getNewValue()).max().getAsInt());
		assertTrue(dataset.isValid());
		dataset.save();
		// A new instance over the same file, so everything it holds comes from what save wrote.
		ReachDataset reloaded = dataset(features, "reach2d");
		Map<String, Reach> stored = byName(reloaded.getReaches());
		assertTrue(reloaded.isValid());
		// FIDs, the length and relief units, and the unit system must survive the save and reload
		// unchanged.
		computed.forEach((name, c) -> assertEquals(List.of(c.getFid(), Units.METRE, Units.METRE, Units.getInstance()), List.of(
				stored.get(name).getFid(), stored.get(name).getLength().unit(), stored.get(name).getRelief().unit(),
				stored.get(name).getUnits())));
		computed.forEach((name, c) -> assertArrayEquals(params(c), params(stored.get(name))));
		// Computing against a layer that is not in the file still gives back the saved reaches'
		// names.
		assertEquals(stored.keySet(), byName(dataset(features, "no_layer").computeReaches(false)).keySet(), "a failed run keeps them");
		// Spur is added after the save, so the stored set no longer matches the layer.
		addReach(features, "Spur", 35, 5, 35, 25);
		assertFalse(reloaded.isValid());
		events.clear();
		reloaded.addProgressListener(events::add);
		// With true, reaches already held are returned as the same objects, and only Spur is
		// computed.
		Map<String, Reach> resumed = byName(reloaded.computeReaches(true));
		assertEquals(Set.of("Upper", "Middle", "Lower", "Spur"), resumed.keySet());
		stored.forEach((name, reach) -> assertSame(reach, resumed.get(name), name + " is kept, not computed"));
		// Spur's ends are 104 and 108, a rise of 4 over 20 m, reported as 0.2. Its relief is 108 -
		// 100 = 8.
		assertArrayEquals(new double[] {20, 0.2, 8, 1}, params(resumed.get("Spur")), 1e-9);
		// The resumed run reports a single progress step, from 0 to 100.
		assertEquals(List.of("0 100"), events.stream().map(e -> e.getOldValue() + " " + e.getNewValue()).toList());
		assertTrue(reloaded.isValid());
		DataSource source = ogr.GetDriverByName("SQLITE").Open(features, 1);
		// Deleting a stored reach from the layer makes the dataset invalid again.
		source.GetLayer("reach2d").DeleteFeature(resumed.get("Middle").getFid());
		source.delete();
		assertFalse(reloaded.isValid());
	}

	@Test
	void readsWhileReachesAreAdded() throws Exception {
		ReachDataset dataset = dataset(writeReaches(), "reach2d");
		Reach upper = byName(dataset.computeReaches(false)).get("Upper");
		// 200000 copies of Upper's measures, named R0 upward with FIDs from 1. The adding takes
		// long enough to overlap many isValid calls.
		List<Reach> added = IntStream.range(0, 200000).mapToObj(i -> Reach.builder().setFid(i + 1).setName("R" + i)
				.setLength(upper.getLength()).setSlope(upper.getSlope()).setRelief(upper.getRelief())
				.setSinuosity(upper.getSinuosity()).build()).toList();
		Thread adder = new Thread(() -> dataset.addReaches(added));
		adder.start();
		// There is no assertion, so the test passes as long as isValid throws nothing on this
		// thread while reaches are being added.
		while (adder.isAlive()) {
			dataset.isValid();
		}
	}

	/** Length, slope, relief and sinuosity. */
	private static double[] params(Reach r) {
		return new double[] {r.getLength().value(), r.getSlope().value(), r.getRelief().value(), r.getSinuosity().value()};
	}

	private ReachDataset dataset(String features, String layer) {
		return ReachDataset.builder().setFeaturesPath(features).setReachLayerId(layer).setReachIdField("name")
				.setElevationPath(_dir.resolve("dem.asc").toString()).setElevationUnits(Units.METRE)
				.setFlowDirectionPath(_dir.resolve("flowdir.asc").toString()).setTargetUnits(Units.getInstance()).build();
	}

	/**
	 * Keyed by name in sorted order; a later reach with the same name replaces an earlier one. The
	 * raw list is cast unchecked.
	 */
	private static Map<String, Reach> byName(List reaches) {
		Map<String, Reach> map = new TreeMap<>();
		((List<Reach>) reaches).forEach(r -> map.put(r.getName(), r));
		return map;
	}

	/** Writes the DEM (.asc + .prj) and the features file with layer reach2d; returns its path. */
	private String writeReaches() throws Exception {
		SpatialReference srs = new SpatialReference();
		srs.ImportFromEPSG(26915);
		// The DEM's rows, north first, at origin 0 0 with 10 m cells.
		Files.writeString(_dir.resolve("dem.asc"), "ncols 4\nnrows 3\nxllcorner 0\nyllcorner 0\ncellsize 10\n"
				+ "NODATA_value -9999\n120 116 112 108\n118 110 98 100\n119 115 109 104\n");
		Files.writeString(_dir.resolve("dem.prj"), srs.ExportToWkt());
		String features = _dir.resolve("reaches.sqlite").toString();
		DataSource source = ogr.GetDriverByName("SQLITE").CreateDataSource(features);
		source.CreateLayer("reach2d", srs, ogrConstants.wkbLineString).CreateField(new FieldDefn("name", ogrConstants.OFTString));
		// Closes the file after creating the empty layer, so each addReach can reopen it for
		// update.
		source.delete();
		addReach(features, "Upper", 5, 25, 25, 25, 25, 5);
		addReach(features, "Middle", 5, 15, 35, 15);
		addReach(features, "Lower", 5, 5, 35, 25);
		return features;
	}

	/** Adds a polyline feature of the points x0 y0 x1 y1 .... */
	private static void addReach(String features, String name, double... xy) {
		// Pairs the values into 2D points; an odd trailing value is dropped by the integer
		// division.
		Coordinate[] points = IntStream.range(0, xy.length / 2).mapToObj(i -> new Coordinate(xy[2 * i], xy[2 * i + 1]))
				.toArray(Coordinate[]::new);
		DataSource source = ogr.GetDriverByName("SQLITE").Open(features, 1);
		Layer layer = source.GetLayer("reach2d");
		Feature feature = new Feature(layer.GetLayerDefn());
		feature.SetField("name", name);
		feature.SetGeometry(ogr.CreateGeometryFromWkb(new WKBWriter().write(new GeometryFactory().createLineString(points))));
		layer.CreateFeature(feature);
		feature.delete();
		source.delete();
	}
}
