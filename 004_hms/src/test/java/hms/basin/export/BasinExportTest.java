/*
 * Tests how subbasin and mesh geometries are read and exported as WKB. FeatureSource is checked on
 * a SQLite polygon layer, filtered by a name attribute, and on the grid.hdf resource, filtered by
 * flow-area and connection names. BasinExporter is checked by writing a basin model file beside
 * the SQLite file and exporting the union of the subbasins draining to one junction. WkbUnion is
 * checked on an empty input.
 */
package hms.basin.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.basin.export.source.FeatureSource;
import hms.model.data.DataStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.ogr.ogrConstants;
import org.gdal.osr.SpatialReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

/**
 * Subbasin polygons of a .sqlite layer (UTM 15N): squares of 10 m, A at x 0-10, B at 10-20 and C
 * apart at 30-40, in basin model Two where A and B drain to junction J; and grid.hdf of
 * src/test/resources/hdf (make_hdf.py): flow areas Valley (2 x 2 cells of 100 m) and Ridge (2 x 1).
 */
class BasinExportTest {

	/**
	 * A fresh directory per test; the export test also makes it the model path.
	 */
	@TempDir
	Path _dir;

	@Test
	void sqliteSourceReadsTheNamedGeometriesAndTheProjection() throws Exception {
		// Selecting A and C by name must give their FIDs, 1 and 3, as Long keys, with WKB byte
		// arrays as values.
		String file = writeSubbasins();
		FeatureSource source = FeatureSource.builder().setPath(file).setLayerName("subbasin2d").setAttributeName("name")
				.setFeatureIds(Set.of("A", "C")).build();
		Map geometries = source.readGeometries();
		assertEquals(Set.of(1L, 3L), geometries.keySet());
		assertEquals(new Envelope(30, 40, 0, 10), new WKBReader().read((byte[]) geometries.get(3L)).getEnvelopeInternal());
		assertTrue(source.readProjection().contains("UTM zone 15N"), source.readProjection());
		// A layer not in the file yields no projection text rather than an error.
		assertEquals("", FeatureSource.builder().setPath(file).setLayerName("reach2d").build().readProjection());
	}

	@Test
	void hdfSourceReadsDiscretizationCellsAndConnections() throws Exception {
		String grid = Paths.get(getClass().getResource("/hdf/grid.hdf").toURI()).toString();
		// Selecting two flow areas gives one geometry per cell, not one per area.
		Map cells = FeatureSource.builder().setPath(grid).setLayerName("discretization").setFeatureIds(Set.of("Valley", "Ridge"))
				.build().readGeometries();
		assertEquals(6, cells.size(), "4 cells of Valley and 2 of Ridge");
		double area = 0;
		for (Object wkb : cells.values()) {
			area += new WKBReader().read((byte[]) wkb).getArea();
		}
		// Six cells of 100 m by 100 m give 6 * 10000 = 60000 square metres.
		assertEquals(60000, area, 1e-6);
		FeatureSource connections = FeatureSource.builder().setPath(grid).setLayerName("twoDconnection")
				.setFeatureIds(Set.of("Inflow", "South")).build();
		Set<Envelope> lines = new HashSet<>();
		for (Object wkb : connections.readGeometries().values()) {
			lines.add(new WKBReader().read((byte[]) wkb).getEnvelopeInternal());
		}
		// Inflow and South are 200 m lines lying along x = 0 and y = 0.
		assertEquals(Set.of(new Envelope(0, 0, 0, 200), new Envelope(0, 200, 0, 0)), lines);
		assertTrue(connections.readProjection().contains("UTM zone 15N"));
	}

	@Test
	void exportsTheUnionOfAnElementsSubbasinsWithItsProjection() throws Exception {
		writeSubbasins();
		Files.writeString(_dir.resolve("Two.basin"), "<BasinModel><Subbasin name=\"A\" downstream=\"J\"/>"
				+ "<Subbasin name=\"B\" downstream=\"J\"/><Subbasin name=\"C\" downstream=\"Out\"/>"
				+ "<Junction name=\"J\" downstream=\"Out\"/><Junction name=\"Out\"/></BasinModel>");
		// Points the exporter at the temporary directory, where Two.basin and Two.sqlite were both
		// written.
		DataStore.setModelPath(_dir.toString());
		BasinExporter exporter = BasinExporter.builder().setBasinName("Two").setElementName("J").build();
		// A and B drain to J and C does not, so the union is the two adjacent squares: one polygon
		// of 200 square metres spanning x 0 to 20.
		Geometry union = new WKBReader().read(exporter.exportSubbasins());
		assertEquals("Polygon", union.getGeometryType());
		assertEquals(200, union.getArea(), 1e-9);
		assertEquals(new Envelope(0, 20, 0, 10), union.getEnvelopeInternal());
		assertTrue(exporter.getProjectionWkt().contains("UTM zone 15N"), exporter.getProjectionWkt());
	}

	@Test
	void unionOfNoSubbasinsIsEmpty() throws Exception {
		// An empty list of geometries must still give valid WKB, which reads back as an empty
		// geometry.
		assertTrue(new WKBReader().read(WkbUnion.builder().setGeometries(List.of()).build().union2()).isEmpty());
	}

	/** Writes layer subbasin2d with A, B and C (FIDs 1 to 3); returns the file's path. */
	private String writeSubbasins() {
		SpatialReference srs = new SpatialReference();
		srs.ImportFromEPSG(26915);
		String file = _dir.resolve("Two.sqlite").toString();
		DataSource source = ogr.GetDriverByName("SQLITE").CreateDataSource(file);
		Layer layer = source.CreateLayer("subbasin2d", srs, ogrConstants.wkbPolygon);
		layer.CreateField(new FieldDefn("name", ogrConstants.OFTString));
		// Western x of each square; C starts at 30, leaving a gap after B.
		double[] west = {0, 10, 30};
		for (int i = 0; i < 3; i++) {
			Feature feature = new Feature(layer.GetLayerDefn());
			// Names A, B and C come from adding i to the character A.
			feature.SetField("name", String.valueOf((char) ('A' + i)));
			Envelope square = new Envelope(west[i], west[i] + 10, 0, 10);
			feature.SetGeometry(ogr.CreateGeometryFromWkb(new WKBWriter().write(new GeometryFactory().toGeometry(square))));
			layer.CreateFeature(feature);
			feature.delete();
		}
		source.delete();
		return file;
	}
}
