/*
 * Tests the 2D diffusion-wave model in several ways. Its setters report to listeners, and
 * validate's logged message numbers are captured from the ErrorProcessor logger. Its project
 * entries survive a round trip through the summary. A copy keeps the source's boundary settings. A
 * mismatched flow area counts as an error. Water put on a test mesh leaves with the volume
 * balanced. The valley helper copies the test mesh into a temporary folder and points DataStore's
 * model path there, which is state shared across tests. Every test that needs the mesh therefore
 * calls it first.
 */
package hms.model.basin.diffusion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.surface.MeshBoundary;
import hec.surface.MeshBoundaryType;

import hms.ErrorProcessor;
import hms.geometry.GeometryModel;
import hms.geometry.hdf.GeometryLoader;
import hms.model.ModelInput;
import hms.model.basin.Basin;
import hms.model.basin.CellHydraulics;
import hms.model.basin.ComputationGrid;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.discretization.BoundaryTable;
import hms.model.basin.discretization.DiscretizationMethod;
import hms.model.basin.sediment.HydraulicModel;
import hms.model.control.RunControl;
import hms.model.control.RunTimeWindow;
import hms.model.data.DataStore;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 2D diffusion-wave model: its solver settings, the project-file entries and run summary, and
 * a short run on the mesh of src/test/resources/hdf/mesh.hdf (make_hdf.py).
 */
class DiffusionWaveModelTest {

	/**
	 * Metres per foot, used to turn the 100 ft cell sides and the 100 cfs inflow into SI.
	 */
	private static final double FOOT = 0.3048;

	@Test
	void storesEachSettingTellsListenersAndValidatesTheRange() {
		DiffusionWaveModel model = new DiffusionWaveModel(basin(DiscretizationMethod.NONE, null), new ModelInput(2));
		List<String> told = new ArrayList<>();
		// A dynamic proxy records each listener call as its method name plus first argument, so
		// the list below shows both the order of notifications and how each value is formatted.
		model.addComponent((ParameterListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ParameterListener.class}, (p, m, a) -> told.add(m.getName() + " " + a[0])));
		model.setCourantNumber("0.5");
		model.setMaximumTimeStep("30");
		model.setVolumeTolerance("0.01");
		model.setWaterSurfaceTolerance("0.02");
		model.setMaximumIterations(10);
		model.setWarmUpPeriod(2);
		model.setWarmUpPeriodFraction("0.25");
		model.setImplicitWeightingFactor("0.8");
		model.setNumberOfCores("1");
		assertEquals(List.of("courantNumberChanged 0.50", "maximumTimeStepChanged 30", "volumeToleranceChanged 0.01000",
				"waterSurfaceToleranceChanged 0.02000", "maximumIterationsChanged 10.000", "warmUpPeriodChanged 2.000",
				"warmUpPeriodFractionChanged 0.25", "implicitWeightingFactorChanged 0.80", "numberOfCoresChanged 1"), told);
		assertTrue(model.isModified());
		assertEquals(0.5, model.getCourantNumber().getDoubleValue());
		assertEquals(0.8, model.getImplicitWeightingFactor().getDoubleValue());
		// 45461 is logged for a Courant number of 5 but not of 0.5.
		assertFalse(reported(model::validate).contains(45461));
		model.setCourantNumber("5");
		assertTrue(reported(model::validate).contains(45461));
		// a file-specified basin without its file yet
		assertTrue(reported(new DiffusionWaveModel(basin(DiscretizationMethod.FILE_SPECIFIED, null), new ModelInput(1))::validate).contains(45457));
	}

	@Test
	void writesTheSettingsItReadsToTheSummary() {
		List<ParameterEntry> entries = new ArrayList<>();
		// After End comes a second MaximumTimeStep of 999. The summary still shows 120 and entry
		// 10 stays unprocessed, so reading stops at End.
		String[][] read = {{"ImplicitWeightingFactor", "0.75"}, {"WaterSurfaceTolerance", "0.005"},
				{"VolumeTolerance", "0.004"}, {"MaximumNumberIterations", "30"}, {"MaximumCourantNumber", "0.9"},
				{"MaximumTimeStep", "120"}, {"WarmUpPeriod", "3"}, {"WarmUpPeriodFraction", "0.5"},
				{"NumberOfCores", "2"}, {"End", ""}, {"MaximumTimeStep", "999"}};
		for (String[] e : read) {
			entries.add(new ParameterEntry(e[0], e[1]));
		}
		DiffusionWaveModel model = new DiffusionWaveModel(basin(DiscretizationMethod.NONE, null), new ModelInput(1));
		model.readParameters(entries);
		assertFalse(entries.get(10).processed);
		String summary = summary(model);
		assertTrue(summary.contains("     Volume Tolerance: 0.00400\n"), summary);
		assertTrue(summary.contains("     Maximum Time Step: 120\n"), summary);
		List<ParameterEntry> again = new ArrayList<>();
		// Each summary line "Label: value" becomes an entry named by the label without spaces,
		// e.g. "Volume Tolerance: 0.00400" gives VolumeTolerance = 0.00400; other lines are
		// skipped.
		for (String line : summary.split("\n")) {
			String[] kv = line.trim().split(": ");
			if (kv.length == 2) {
				again.add(new ParameterEntry(kv[0].replace(" ", ""), kv[1]));
			}
		}
		DiffusionWaveModel copy = new DiffusionWaveModel(basin(DiscretizationMethod.NONE, null), new ModelInput(1));
		copy.readParameters(again);
		// An identical second summary shows every written setting reads back to the same value and
		// format.
		assertEquals(summary, summary(copy));
	}

	@Test
	void aCopyHasTheSourcesMeshAndBoundarySettings(@TempDir Path dir) throws Exception {
		Basin basin = valley(dir);
		// A table entry with no line in the file; the copy is still expected to carry the file's
		// own lines with the source's settings.
		MeshBoundary gone = new MeshBoundary(); // a line of the table that the file no longer has
		gone.setBCLineName("Gone");
		((BoundaryTable) basin.getDiscretizationSpec()).getBoundaryCells().put("Gone", new BasinElement(null, gone, 1, 0, 0, 0, 0));
		DiffusionWaveModel model = new DiffusionWaveModel(basin, new ModelInput(1));
		// The target basin names the same mesh file but has an empty boundary table, so Outflow's
		// 0.2 fraction must come from the source model.
		Basin other = basin(DiscretizationMethod.FILE_SPECIFIED, dir.resolve("mesh.hdf").toString());
		DiffusionWaveModel copy = new DiffusionWaveModel(model, other);
		BasinElement outflow = (BasinElement) copy.getMesh().getBoundaryElementsById().get("Outflow");
		assertEquals(0.2, outflow.getBaseflowFraction().getDoubleValue());
		assertEquals("Outflow", outflow.getName());
		assertEquals(MeshBoundaryType.RATING_CURVE, outflow.getBoundaryType());
		assertEquals(model.getMesh().getCells().size(), copy.getMesh().getCells().size());
	}

	@Test
	void aMeshWithoutItsFlowAreaCountsAsAnError(@TempDir Path dir) throws Exception {
		// Called only to copy the mesh and set the model path; its basin is not used.
		valley(dir);
		Basin basin = new Basin("Other", null);
		basin.setDiscretizationSpec(new BoundaryTable(DiscretizationMethod.FILE_SPECIFIED, dir.resolve("mesh.hdf").toString()));
		DiffusionWaveModel model = new DiffusionWaveModel(basin, new ModelInput(1));
		// Loading the mesh under the basin name Other logs 17950, since the file has no flow area
		// of that name.
		model.getMesh(); // reports 17950: no flow area "Other"
		int[] errors = new int[1];
		// A one-element array carries validate's return value out of the lambda.
		List<Integer> codes = reported(() -> errors[0] = model.validate());
		assertTrue(codes.contains(45485), codes.toString());
		// validate's count must equal the logged codes, with the warning 45469 left out.
		assertEquals(codes.stream().filter(c -> c != 45469).count(), errors[0], codes.toString()); // 45469 warns
	}

	@Test
	void waterPutOnTheCellsLeavesByTheOutflowAndTheVolumeBalances(@TempDir Path dir) throws Exception {
		Basin basin = valley(dir);
		String[] names = {"Inflow", "Outflow", "South"};
		ComputationGrid grid = new ComputationGrid();
		// A 100 ft square cell in km2: 100 * 100 * 0.3048^2 = 929.03 m2 = 0.000929 km2.
		double area = 100 * 100 * FOOT * FOOT / 1e6;
		CellHydraulics wet = new CellHydraulics(area);
		wet.setExcessDepth(50.0); // mm in every step, 46.45 m3
		grid.addElement(wet);
		// Three dry cells of the same size follow the one wet cell.
		for (int i = 1; i < 4; i++) {
			grid.addElement(new CellHydraulics(area));
		}
		basin.setGrid(grid);
		basin.setHydraulicModel(new HydraulicModel());
		HecTime start = new HecTime("01Jan2020 0000");
		basin.setRunControl(new RunControl(new RunTimeWindow(start, new HecTime("01Jan2020 0030")), 1));
		DiffusionWaveModel model = new DiffusionWaveModel(basin, new ModelInput(1));
		assertFalse(reported(model::validate).contains(45488));
		model.loadBoundaryData(start);
		model.initializeCompute();
		model.beginCompute(false);
		HecTime time = new HecTime(start);
		// Flows at the start of the run: Inflow's 100 cfs is 100 * 0.3048^3 = 2.83 m3/s; Outflow
		// and South start at zero.
		double[] before = {100 * Math.pow(FOOT, 3), 0.0, 0.0};
		double in = 0.0;
		double out = 0.0;
		// Flows are those at the ends of the 1-minute steps: volumes by the trapezoid rule.
		for (int i = 1; i <= 30; i++) {
			time.addMinutes(1);
			model.compute(i, time, 1);
			double[] now = new double[3];
			for (int k = 0; k < 3; k++) {
				// The index k follows names, so now and before hold Inflow, Outflow, South in that
				// order.
				now[k] = ((BasinElement) model.getMesh().getBoundaryElementsById().get(names[k])).getFlowSeries().getValue(i);
			}
			// The model's flow series at each step is the sum of the three boundary flows.
			assertEquals(now[0] + now[1] + now[2], model.getFlowSeries().getValue(i), 1e-9);
			for (Object cell : grid.getElements()) {
				assertTrue(((CellHydraulics) cell).getDepth() >= 0.0, "depth at " + i); // a dry cell's is 0
			}
			in += 30.0 * (before[0] + now[0]) + 50.0 * area * 1000.0;
			out += 30.0 * (before[1] + now[1] + before[2] + now[2]);
			before = now;
		}
		assertTrue(before[1] > 1.0, "outflow " + before[1]);
		double stored = 0.0;
		for (Object cell : grid.getElements()) {
			stored += ((CellHydraulics) cell).getVolume();
		}
		// Storage on the cells must equal inflow minus outflow to within 2 % of all inflow.
		assertEquals(stored, in - out, 0.02 * in);
		assertEquals(4, model.getOutputSeries().size());
		model.setWarmUpPeriod(1); // an hour's warm-up at half the flows fills index 0
		model.setWarmUpPeriodFraction("0.5");
		// Rerunning beginCompute with a warm-up fills index 0 of the boundary series, whose sum
		// the model's own series must match.
		model.beginCompute(false);
		double warm = 0.0;
		for (String name : names) {
			warm += ((BasinElement) model.getMesh().getBoundaryElementsById().get(name)).getFlowSeries().getValue(0);
		}
		assertTrue(warm > 1.0, "warm-up flow " + warm);
		assertEquals(warm, model.getFlowSeries().getValue(0), 1e-9);
	}

	private static String summary(DiffusionWaveModel model) {
		StringWriter text = new StringWriter();
		try (PrintWriter writer = new PrintWriter(text)) {
			model.writeSummary(writer);
		}
		// Line separators are normalised so the expected "\n" strings match on every platform.
		return text.toString().replace(System.lineSeparator(), "\n");
	}

	/**
	 * The basin of the mesh, copied to the folder, with the baseflow fractions 0.1, 0.2 and 0.7 of
	 * its boundary lines Inflow, Outflow and South (summed South, Outflow, Inflow: 0.9999999999999999).
	 */
	private Basin valley(Path dir) throws Exception {
		Path file = dir.resolve("mesh.hdf");
		Files.copy(Paths.get(getClass().getResource("/hdf/mesh.hdf").toURI()), file);
		// The second copy is named after the grid type because the model reads its mesh as the
		// subbasin file of that name in the model path.
		Files.copy(file, dir.resolve(DiscretizationMethod.FILE_SPECIFIED.name() + ".hdf"));
		// The model path is static, so the mesh files must be copied before it is set and any
		// model is built.
		DataStore.setModelPath(dir.toString());
		Basin basin = basin(DiscretizationMethod.FILE_SPECIFIED, file.toString());
		basin.setBaseflowMethod(BaseflowMethod.LINEAR_RESERVOIR);
		GeometryModel imported = new GeometryModel("Valley");
		GeometryLoader loader = GeometryLoader.builder().withFilePath(file.toString()).withGeometryName("Valley")
				.withProjection("Valley").withIncludeBoundaries(true).build();
		loader.applyGeometry(imported);
		loader.applyMetadata(imported);
		Map<String, BasinElement> table = ((BoundaryTable) basin.getDiscretizationSpec()).getBoundaryCells();
		// The table takes the imported boundary elements keyed by line name, so the lookups below
		// by Inflow, Outflow and South find them.
		table.putAll(imported.getBoundaryElementsById());
		double[] fractions = {0.1, 0.2, 0.7};
		String[] names = {"Inflow", "Outflow", "South"};
		for (int k = 0; k < 3; k++) {
			table.get(names[k]).getBaseflowFraction().setValue(new HecDouble(fractions[k]));
		}
		return basin;
	}

	private static Basin basin(DiscretizationMethod method, String path) {
		Basin basin = new Basin("Valley", null);
		basin.setDiscretizationSpec(new BoundaryTable(method, path));
		return basin;
	}

	/** The message numbers ErrorProcessor logs while the action runs. */
	private static List<Integer> reported(Runnable action) {
		List<Integer> codes = new ArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				// Splitting "ERROR 45461: ..." on spaces and colons puts the number at index 1.
				codes.add(Integer.valueOf(record.getMessage().split("[ :]")[1])); // "ERROR 45461: ..."
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(ErrorProcessor.class.getName());
		logger.addHandler(handler);
		try {
			action.run();
		} finally {
			// The handler is removed even after a failing action, so later tests do not collect
			// these codes.
			logger.removeHandler(handler);
		}
		return codes;
	}
}
