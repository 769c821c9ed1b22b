/*
 * Tests how HDF geometry files from the test resources are turned into a GeometryModel.
 * GeometryLoader, built with a file, a flow-area name, a projection and optionally boundaries,
 * picks a reader by file version and then fills the model through applyGeometry and applyMetadata.
 * The tests check the mesh size and its conversion to metres, the boundaries placed in the
 * DataManager time-series and paired-data stores, and loading through GeometryHdfReader with a
 * projection taken from another file. A missing flow area is checked through the error logger.
 */
package hms.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.surface.MeshBoundary;
import hec.surface.MeshGeometry;

import hms.ErrorProcessor;
import hms.geometry.hdf.GeometryHdfReader;
import hms.geometry.hdf.GeometryLoader;
import hms.geometry.hdf.HdfGeometryReader;
import hms.model.basin.Basin;
import hms.model.data.DataManager;
import hms.model.data.GageType;
import hms.model.data.PairedDataType;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Geometry files of src/test/resources/hdf (make_hdf.py): mesh.hdf, HEC-RAS 6.1.0 in US units,
 * flow area Valley of 2 x 2 cells of 100 ft with boundary lines Inflow (flow hydrograph), Outflow
 * (rating curve) and South (normal depth); grid.hdf, HEC-HMS 4.11; nolines.hdf, Valley without
 * Units System and boundary lines, flow hydrographs Quarter (15 minutes) and Single (one value);
 * ras5010.hdf and old.hdf (HEC-RAS 5.0.3), root attributes only.
 */
class GeometryLoaderTest {

	/**
	 * Metres per foot, used to convert the mesh's US units into expected metre values.
	 */
	private static final double FOOT = 0.3048;

	@Test
	void buildsReadersForRasAndHmsFilesAndRefusesAnOldVersion() {
		// The RAS file and the HMS file both get the same reader class; only old.hdf is refused.
		assertInstanceOf(HdfGeometryReader.class, loader("ras5010.hdf", false));
		assertInstanceOf(HdfGeometryReader.class, loader("grid.hdf", false));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> loader("old.hdf", false));
		assertTrue(e.getMessage().endsWith("newer version of HEC-RAS."), e.getMessage());
	}

	@Test
	void loadsTheMeshInMetres() {
		GeometryModel model = new GeometryModel("Sub");
		loader("mesh.hdf", false).applyGeometry(model);
		// A 2 x 2 mesh has 4 cells, and its faces are 6 horizontal plus 6 vertical, 12 in all.
		assertEquals(4, model.countCells("Sub"));
		assertEquals(12, model.countFaces("Sub"));
		MeshGeometry mesh = model.getGeometry("Sub");
		// A 100 ft square cell is 10000 sq ft, about 929.03 square metres.
		assertEquals(10000 * FOOT * FOOT, mesh.getCellAreas()[0], 1e-3);
		// The second cell centre at (150, 50) ft becomes about (45.72, 15.24) m.
		assertArrayEquals(new double[] {150 * FOOT, 50 * FOOT}, mesh.getCellCoordinates()[1], 1e-9);
		assertEquals("Sub", model.getParameterSet("Sub").getName());
	}

	/** The geometry and boundaries of flow area Valley in the file, as model "Sub". */
	private static GeometryModel imported(String file) {
		GeometryModel model = new GeometryModel("Sub");
		GeometryLoader loader = loader(file, true);
		loader.applyGeometry(model);
		loader.applyMetadata(model);
		return model;
	}

	@Test
	void importsBoundariesIntoTheStores() {
		GeometryModel model = imported("mesh.hdf");
		Set<String> lines = (Set<String>) model.getBoundaries().stream().map(b -> ((MeshBoundary) b).getBCLineName())
				.collect(Collectors.toSet());
		assertEquals(Set.of("Inflow", "Outflow", "South"), lines);
		assertEquals(3, model.getBoundaryElementsById().size());
		// The flow-hydrograph line becomes a flow gage in CFS, and the rating-curve line becomes a
		// stage-flow table.
		assertTrue(DataManager.getTimeSeriesStore().getNames(GageType.FLOW_GAGE).contains("Inflow"));
		assertEquals("CFS", DataManager.getTimeSeriesStore().getGage("Inflow", "", GageType.FLOW_GAGE).getUnits());
		assertTrue(DataManager.getPairedDataManager().getNames(PairedDataType.STAGE_FLOW_TABLE).contains("Outflow"));
	}

	@Test
	void importsHydrographsWithoutBoundaryLines() {
		imported("nolines.hdf");
		// Quarter's 15-minute spacing is kept as the gage interval.
		assertEquals(15, DataManager.getTimeSeriesStore().getGage("Quarter", "", GageType.FLOW_GAGE).getInterval());
		assertTrue(DataManager.getTimeSeriesStore().getNames(GageType.FLOW_GAGE).contains("Single"));
	}

	@Test
	void loadsWithAReaderFileWithoutProjectionOrUnitsSystem() {
		GeometryModel model = new GeometryModel("Sub");
		// The geometry file recorded on the model is the path passed as the last argument, not the
		// reader's own file.
		new GeometryHdfReader(path("ras5010.hdf")).loadGeometryWithProjection(model, "Valley", new Basin("Sub", null), path("mesh.hdf"));
		assertEquals(path("mesh.hdf"), model.getGeometryFile());
		model = new GeometryHdfReader(path("nolines.hdf")).loadGeometryWithProjection(new GeometryModel("Sub"), "Valley", new Basin("Sub", null), path("mesh.hdf"));
		// Without a separate projection source, the projection comes from the reader's own file.
		assertTrue(model.getProjection().contains("26915"), "the reader's projection");
		model = new GeometryHdfReader(path("nolines.hdf")).loadGeometry(new GeometryModel("Sub"), "Valley", new Basin("Sub", null), "g");
		assertEquals(4, model.countCells("Sub"));
	}

	@Test
	void reportsAFlowAreaNotInTheFile() {
		List<String> told = new ArrayList<>();
		// Collects log message texts so the test can look for the error code.
		Handler handler = new StreamHandler() {
			@Override
			public void publish(LogRecord record) {
				told.add(record.getMessage());
			}
		};
		// The handler is attached to the logger named after ErrorProcessor and removed in finally,
		// so later tests do not feed this list.
		Logger logger = Logger.getLogger(ErrorProcessor.class.getName());
		logger.addHandler(handler);
		try {
			// Hill is not a flow area in mesh.hdf, so applyGeometry is expected to log an error
			// rather than throw.
			GeometryLoader.builder().withFilePath(path("mesh.hdf")).withGeometryName("Hill").withProjection("Sub").build()
					.applyGeometry(new GeometryModel("Sub"));
		} finally {
			logger.removeHandler(handler);
		}
		assertTrue(told.stream().anyMatch(m -> m.startsWith("ERROR 17950")), told.toString());
	}

	private static GeometryLoader loader(String file, boolean includeBoundaries) {
		return GeometryLoader.builder().withFilePath(path(file)).withGeometryName("Valley").withProjection("Sub")
				.withIncludeBoundaries(includeBoundaries).build();
	}

	/**
	 * Turns a classpath resource under /hdf into a file path. The checked URI exception is
	 * rethrown as an unchecked one.
	 */
	static String path(String file) {
		try {
			return Paths.get(GeometryLoaderTest.class.getResource("/hdf/" + file).toURI()).toString();
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
