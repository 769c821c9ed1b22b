package examples.hms;

import hec.heclib.util.HecTime;
import hec.surface.MeshBoundary;

import hms.Messages;
import hms.a.e.sqlite.CellReader;
import hms.a.e.sqlite.CellWriter;
import hms.a.e.sqlite.SubbasinDeleter;
import hms.a.reach.BasinStatisticsUpdater;
import hms.a.reach.Metric;
import hms.a.reach.Reach;
import hms.a.reach.ReachDataset;
import hms.a.reach.SubbasinRecord;
import hms.basin.export.BasinExporter;
import hms.geo.UnitLookup;
import hms.geo.cells.SpatialGridCell;
import hms.geometry.GeometryModel;
import hms.geometry.hdf.GeometryLoader;
import hms.gui.routing.table.ClarkPanel;
import hms.gui.routing.table.LinearReservoirPanel;
import hms.gui.routing.table.LinearReservoirRow;
import hms.gui.routing.table.ProjectSettings;
import hms.gui.routing.table.RoutingTableModel;
import hms.model.ModelInput;
import hms.model.basin.Basin;
import hms.model.basin.CellHydraulics;
import hms.model.basin.ComputationGrid;
import hms.model.basin.diffusion.BasinElement;
import hms.model.basin.diffusion.BasinElement2;
import hms.model.basin.diffusion.ClarkParameter;
import hms.model.basin.diffusion.DiffusionWaveModel;
import hms.model.basin.discretization.BoundaryTable;
import hms.model.basin.discretization.DiscretizationMethod;
import hms.model.basin.sediment.HydraulicModel;
import hms.model.control.RunControl;
import hms.model.control.RunTimeWindow;
import hms.model.data.DataStore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.measure.Unit;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

import tech.units.indriya.unit.Units;

/**
 * Example of the HMS library (part 004), one sub-command a job:
 * <ul>
 * <li>{@code stats FEATURES LAYER NAMEFIELD DEM FLOWDIR [STREAMS] SI|US}: updates the basin
 * statistics of the subbasin polygons of the layer of a .sqlite features file (table
 * basin_statistics of the same file) from a DEM, its D8 flow directions (codes 1 east, 2 north-east
 * ... 8 south-east) and an optional stream raster (non-zero cells are streams), and prints each
 * subbasin's eleven metrics. SI: elevations and printed lengths in metres; US: in feet.</li>
 * <li>{@code cells FILE LAYER}: writes sample grid cells of 1 km (UTM 15N) of subbasins A and B to
 * the layer of a .sqlite file (created if missing), reads A's back, deletes A's and reads what
 * remains, printing each step.</li>
 * <li>{@code reaches FEATURES LAYER IDFIELD DEM SI|US}: computes the length, slope, relief and
 * sinuosity of the reaches (polylines) of the layer of a .sqlite features file that are not stored
 * yet (table reach_parameters of the same file), stores them and prints every reach's parameters.
 * SI: elevations and printed lengths in metres; US: in feet.</li>
 * <li>{@code geometry FILE MESH SUBBASIN}: loads the 2D flow area MESH of an HEC-RAS or HEC-HMS
 * geometry file (.hdf) as the mesh of the subbasin and prints its cells, faces and boundary
 * lines (US files converted to SI).</li>
 * <li>{@code export DIR BASIN ELEMENT}: the union of the subbasins upstream of an element of the
 * basin model BASIN of the project directory DIR (file BASIN.basin, polygons in layer subbasin2D of
 * BASIN.sqlite) as WKB (hex) and WKT, with the layer's projection.</li>
 * <li>{@code clark}: shows the Clark parameter table of three subbasins it builds in a window; Apply
 * writes the edits to the subbasins and prints them.</li>
 * <li>{@code linres SI|US}: shows the linear-reservoir baseflow table of three subbasins it builds
 * (one, two and three groundwater layers) in a window, with labels in SI or US units; Print prints
 * the rows as edited.</li>
 * <li>{@code diffusion FILE MESH START MINUTES INTERVAL EXCESS}: runs the 2D diffusion-wave model on
 * the 2D flow area MESH of an .hdf geometry file (boundary gages and rating curves of the file)
 * from START ("01Jan2020 0000") for MINUTES minutes in steps of INTERVAL minutes, with EXCESS mm of
 * rainfall excess on every cell in every step, and prints each step's boundary flows (m3/s) and
 * cell depths (m).</li>
 * </ul>
 */
public class HmsExample {

	private static final String USAGE = "Usage: HmsExample COMMAND ARGS, with COMMAND one of:\n"
			+ "  stats FEATURES LAYER NAMEFIELD DEM FLOWDIR [STREAMS] SI|US   statistics of the subbasins of a .sqlite layer\n"
			+ "  cells FILE LAYER   write, read and delete grid cells of subbasins in a .sqlite layer\n"
			+ "  reaches FEATURES LAYER IDFIELD DEM SI|US   parameters of the reaches of a .sqlite layer\n"
			+ "  geometry FILE MESH SUBBASIN   cells, faces and boundaries of a 2D flow area of an .hdf geometry file\n"
			+ "  export DIR BASIN ELEMENT   union of the subbasins of an element of a basin model, with its projection\n"
			+ "  clark   Clark parameter table of three subbasins in a window\n"
			+ "  linres SI|US   linear-reservoir baseflow table of three subbasins in a window\n"
			+ "  diffusion FILE MESH START MINUTES INTERVAL EXCESS   2D diffusion-wave run on a mesh of an .hdf file";

	private HmsExample() {
	}

	public static void main(String[] args) {
		if (args.length > 0 && args[0].equals("stats") && (args.length == 7 || args.length == 8)
				&& (args[args.length - 1].equals("SI") || args[args.length - 1].equals("US"))) {
			stats(Arrays.copyOfRange(args, 1, args.length));
		} else if (args.length == 3 && args[0].equals("cells")) {
			cells(args[1], args[2]);
		} else if (args.length == 6 && args[0].equals("reaches") && (args[5].equals("SI") || args[5].equals("US"))) {
			reaches(Arrays.copyOfRange(args, 1, args.length));
		} else if (args.length == 4 && args[0].equals("geometry")) {
			geometry(args[1], args[2], args[3]);
		} else if (args.length == 4 && args[0].equals("export")) {
			export(args[1], args[2], args[3]);
		} else if (args.length == 1 && args[0].equals("clark")) {
			SwingUtilities.invokeLater(HmsExample::clark);
		} else if (args.length == 2 && args[0].equals("linres") && (args[1].equals("SI") || args[1].equals("US"))) {
			SwingUtilities.invokeLater(() -> linres(args[1].equals("US") ? 1 : 2));
		} else if (args.length == 7 && args[0].equals("diffusion")) {
			diffusion(args[1], args[2], args[3], Integer.parseInt(args[4]), Integer.parseInt(args[5]),
					Double.parseDouble(args[6]));
		} else {
			System.err.println(USAGE);
			System.exit(2);
		}
	}

	/**
	 * The clark sub-command: the Clark table of subbasins North, Middle and South (flow length 2, 3
	 * and 4 MI, slope 10 FT/MI, resistance 0.05 given for every row) in a window whose Apply button
	 * writes the edits to the subbasins and prints them.
	 */
	private static void clark() {
		List<BasinElement2> basins = new ArrayList<>();
		for (String name : new String[] {"North", "Middle", "South"}) {
			BasinElement2 basin = new BasinElement2(new hms.model.basin.BasinElement(name, "Outlet", true));
			basin.setFlowPathLength(2 + basins.size());
			basin.setFlowPathSlope(10);
			basins.add(basin);
		}
		ClarkPanel table = new ClarkPanel(ClarkPanel.newSettings().withBasins(basins)
				.withParameters(Collections.singletonMap(ClarkParameter.RESISTANCE_COEFFICIENT.getKey(), "0.05")));
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			((RoutingTableModel) table.getModel()).apply();
			for (BasinElement2 basin : basins) {
				System.out.printf("%-8s length %s slope %s resistance %s time-area %s curve '%s'%n",
						basin.getRoutingParameters().getName(), basin.getFlowPathLength(), basin.getFlowPathSlope(),
						basin.getResistanceCoefficient(), basin.getTimeAreaMethod(), basin.getTimeAreaCurve());
			}
		});
		JFrame frame = new JFrame(table.getName());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.add(new JScrollPane(table));
		frame.add(apply, java.awt.BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * The linres sub-command: the linear-reservoir table of subbasins North (one layer), Middle (two
	 * layers, initial discharge per area) and South (three layers) in a window whose Print button
	 * prints the rows as edited.
	 */
	private static void linres(int unitSystem) {
		ProjectSettings settings = new ProjectSettings(unitSystem);
		for (String name : new String[] {"North", "Middle", "South"}) {
			LinearReservoirRow row = new LinearReservoirRow(name);
			row.setLayers(settings.getRows().size() + 1);
			settings.getRows().add(row);
		}
		((LinearReservoirRow) settings.getRows().get(1)).setInitialType(Messages.get("Global_LinRes_InitialType_Rate"));
		LinearReservoirPanel table = new LinearReservoirPanel(settings);
		JButton print = new JButton("Print");
		print.addActionListener(e -> {
			if (table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			for (int row = 0; row < table.getModel().getRowCount(); row++) {
				StringBuilder line = new StringBuilder();
				for (int column = 0; column < table.getModel().getColumnCount(); column++) {
					if (column < 3 || table.getModel().isCellEditable(row, column)) {
						line.append(table.getModel().getColumnName(column)).append('=')
								.append(table.getModel().getValueAt(row, column)).append("  ");
					}
				}
				System.out.println(line.toString().trim());
			}
		});
		JFrame frame = new JFrame("Linear Reservoir");
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.add(new JScrollPane(table));
		frame.add(print, java.awt.BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * The stats sub-command: updates and prints the statistics of every subbasin of the layer.
	 */
	private static void stats(String[] args) {
		boolean si = args[args.length - 1].equals("SI");
		Unit length = si ? Units.METRE : UnitLookup.FOOT;
		List records = new ArrayList();
		BasinStatisticsUpdater updater = BasinStatisticsUpdater.builder()
				.setStatistics(records)
				.setFeaturesPath(args[0])
				.setLayerName(args[1])
				.setNameField(args[2])
				.setElevationPath(args[3])
				.setElevationUnit(length)
				.setFlowDirectionPath(args[4])
				.setSourceRasterPath(args.length == 7 ? args[5] : null)
				// indriya serves the SI system only; nothing reads the system but the records.
				.setUnitSystem(si ? Units.getInstance() : null)
				.build();
		updater.addProgressListener(e -> System.out.println("progress " + e.getNewValue() + " %"));
		updater.update();
		records.sort((r, s) -> ((SubbasinRecord) r).getName().compareTo(((SubbasinRecord) s).getName()));
		for (Object o : records) {
			SubbasinRecord r = (SubbasinRecord) o;
			System.out.println("Subbasin " + r.getName() + " (fid " + r.getFid() + ")");
			print(r.getFlowpathLength().getName(), r.getFlowpathLength(), length);
			print(r.getFlowpathSlope().getName(), r.getFlowpathSlope(), length);
			print(r.getCentroidalFlowpathLength().getName(), r.getCentroidalFlowpathLength(), length);
			print(r.getCentroidalFlowpathSlope().getName(), r.getCentroidalFlowpathSlope(), length);
			print(r.getTenEightyFiveFlowpathLength().getName(), r.getTenEightyFiveFlowpathLength(), length);
			print(r.getTenEightyFiveFlowpathSlope().getName(), r.getTenEightyFiveFlowpathSlope(), length);
			print(r.getBasinRelief().getName(), r.getBasinRelief(), length);
			print(r.getReliefRatio().getName(), r.getReliefRatio(), length);
			print(r.getBasinSlope().getName(), r.getBasinSlope(), length);
			print(r.getDrainageMetrics().getName(), r.getDrainageMetrics(), length);
			print(r.getDrainageDensity().getName(), r.getDrainageDensity(), length);
		}
		System.out.println("Written to table basin_statistics of " + args[0]);
	}

	/**
	 * The cells sub-command: writes two cells of subbasin A and two of B (a 2 x 2 grid of 1 km
	 * cells, A the north row), reads A's back, deletes A's and reads all that remain.
	 */
	private static void cells(String file, String layer) {
		List cells = new ArrayList();
		for (int j = 0; j < 2; j++) {
			for (int i = 0; i < 2; i++) {
				double x = 500000 + 1000 * i;
				double y = 4000000 - 1000 * j;
				Envelope square = new Envelope(x, x + 1000, y - 1000, y);
				cells.add(SpatialGridCell.builder()
						.setSubbasin(j == 0 ? "A" : "B")
						.setIndexI(i)
						.setIndexJ(j)
						// The centroid in degrees, near enough for a sample.
						.setCentroidLatitude(36.1344 - 0.009 * j)
						.setCentroidLongitude(-92.9944 + 0.0111 * i)
						.setArea(1)
						.setTravelDistance(1.5 - i)
						.setWkb(new WKBWriter().write(new GeometryFactory().toGeometry(square)))
						.setEpsgCode(26915)
						.build());
			}
		}
		CellWriter.builder().setPath(file).setLayerName(layer).setCells(cells).build().writeReaches();
		System.out.println("Wrote " + cells.size() + " cells of subbasins A and B to layer " + layer + " of " + file);
		printCells("Cells of A:", CellReader.builder().setPath(file).setLayerName(layer).setSubbasins(Set.of("A")).build().read());
		SubbasinDeleter.builder().setPath(file).setLayerName(layer).setSubbasins(Set.of("A")).build().deleteSubbasins();
		System.out.println("Deleted the cells of A");
		printCells("All cells:", CellReader.builder().setPath(file).setLayerName(layer).build().read());
	}

	/**
	 * The reaches sub-command: computes the reaches not stored yet (resume), stores all and prints
	 * them.
	 */
	private static void reaches(String[] args) {
		Unit length = args[4].equals("SI") ? Units.METRE : UnitLookup.FOOT;
		ReachDataset dataset = ReachDataset.builder()
				.setFeaturesPath(args[0])
				.setReachLayerId(args[1])
				.setReachIdField(args[2])
				.setElevationPath(args[3])
				.setElevationUnits(length)
				// The builder requires a flow direction path, which no reach computation reads.
				.setFlowDirectionPath(args[3])
				// indriya serves the SI system only; nothing converts by it, print does.
				.setTargetUnits(Units.getInstance())
				.build();
		dataset.addProgressListener(e -> System.out.println("progress " + e.getNewValue() + " %"));
		List reaches = dataset.computeReaches(true);
		dataset.save();
		reaches.sort((r, s) -> ((Reach) r).getName().compareTo(((Reach) s).getName()));
		for (Object o : reaches) {
			Reach r = (Reach) o;
			System.out.println("Reach " + r.getName() + " (fid " + r.getFid() + ")");
			print(r.getLength().getName(), r.getLength(), length);
			print(r.getSlope().getName(), r.getSlope(), length);
			print(r.getRelief().getName(), r.getRelief(), length);
			print(r.getSinuosity().getName(), r.getSinuosity(), length);
		}
		System.out.println("Written to table reach_parameters of " + args[0]);
	}

	/**
	 * The geometry sub-command: loads the mesh of a 2D flow area and its boundary lines under the
	 * subbasin's name and prints them.
	 */
	private static void geometry(String file, String mesh, String subbasin) {
		GeometryLoader loader = GeometryLoader.builder().withFilePath(file).withGeometryName(mesh).withProjection(subbasin).build();
		if (loader == null) {
			System.err.println("Not an HEC-RAS or HEC-HMS geometry file: " + file);
			System.exit(1);
		}
		GeometryModel model = new GeometryModel(subbasin);
		loader.applyGeometry(model);
		if (model.getGeometry(subbasin) == null) {
			System.err.println("No 2D flow area " + mesh + " in " + file);
			System.exit(1);
		}
		loader.applyMetadata(model);
		System.out.println("2D flow area " + mesh + " of " + file + " as subbasin " + subbasin + ": " + model.countCells(subbasin)
				+ " cells, " + model.countFaces(subbasin) + " faces");
		double[] areas = model.getGeometry(subbasin).getCellAreas();
		double[][] centres = model.getGeometry(subbasin).getCellCoordinates();
		for (int i = 0; i < areas.length; i++) {
			System.out.printf("  cell %d: centre %.2f %.2f, %.2f m2%n", i, centres[i][0], centres[i][1], areas[i]);
		}
		for (Object o : model.getBoundaries()) {
			MeshBoundary b = (MeshBoundary) o;
			System.out.println("  boundary " + b.getBCLineName() + ": " + b.getBoundaryType());
		}
	}

	/**
	 * The export sub-command: prints the union of the element's subbasins and the projection.
	 */
	private static void export(String dir, String basin, String element) {
		DataStore.setModelPath(dir);
		BasinExporter exporter = BasinExporter.builder().setBasinName(basin).setElementName(element).build();
		byte[] wkb = exporter.exportSubbasins();
		System.out.println("Union of the subbasins of " + element + " in " + basin + ", WKB " + wkb.length + " bytes:");
		System.out.println(WKBWriter.toHex(wkb));
		try {
			System.out.println(new WKBReader().read(wkb));
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("Projection:");
		System.out.println(exporter.getProjectionWkt());
	}

	/**
	 * The diffusion sub-command. The model reads its mesh as the subbasin file of the model path
	 * named after the grid type, so the file is copied there (a temporary directory); the basin and
	 * the mesh share the name MESH. The file's boundary lines, with their gages and rating curves,
	 * become the boundary cells of the basin's table.
	 */
	private static void diffusion(String file, String mesh, String start, int minutes, int interval, double excess) {
		Path dir;
		try {
			dir = Files.createTempDirectory("diffusion");
			Files.copy(Paths.get(file), dir.resolve(DiscretizationMethod.FILE_SPECIFIED.name() + ".hdf"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		DataStore.setModelPath(dir.toString());
		Basin basin = new Basin(mesh, null);
		BoundaryTable table = new BoundaryTable(DiscretizationMethod.FILE_SPECIFIED, file);
		basin.setDiscretizationSpec(table);
		GeometryModel imported = new GeometryModel(mesh);
		GeometryLoader loader = GeometryLoader.builder().withFilePath(file).withGeometryName(mesh).withProjection(mesh)
				.withIncludeBoundaries(true).build();
		loader.applyGeometry(imported);
		if (imported.getGeometry(mesh) == null) {
			System.err.println("No 2D flow area " + mesh + " in " + file);
			System.exit(1);
		}
		loader.applyMetadata(imported);
		table.getBoundaryCells().putAll(imported.getBoundaryElementsById());
		ComputationGrid grid = new ComputationGrid();
		for (double area : imported.getGeometry(mesh).getCellAreas()) {
			CellHydraulics cell = new CellHydraulics(area / 1e6);
			cell.setExcessDepth(excess);
			grid.addElement(cell);
		}
		basin.setGrid(grid);
		basin.setHydraulicModel(new HydraulicModel());
		HecTime startTime = new HecTime(start);
		HecTime endTime = new HecTime(startTime);
		endTime.addMinutes(minutes);
		basin.setRunControl(new RunControl(new RunTimeWindow(startTime, endTime), interval));
		DiffusionWaveModel model = new DiffusionWaveModel(basin, new ModelInput());
		model.loadBoundaryData(startTime);
		model.initializeCompute();
		model.beginCompute(false);
		HecTime time = new HecTime(startTime);
		for (int i = 1; i * interval <= minutes; i++) {
			time.addMinutes(interval);
			model.compute(i, time, interval);
			System.out.println("Step " + i + ", " + time + ":");
			for (Object line : model.getMesh().getBoundaryElementsById().values()) {
				BasinElement element = (BasinElement) line;
				System.out.printf("  boundary %s: %.4f m3/s%n", element.getName(), element.getFlowSeries().getValue(i));
			}
			int c = 0;
			for (Object cell : grid.getElements()) {
				System.out.printf("  cell %d: depth %.4f m%n", c++, ((CellHydraulics) cell).getDepth());
			}
		}
		model.finishCompute();
	}

	/**
	 * Prints a title and one line a cell.
	 */
	private static void printCells(String title, List cells) {
		System.out.println(title);
		for (Object o : cells) {
			SpatialGridCell c = (SpatialGridCell) o;
			System.out.printf("  %s (%d, %d) centroid %.4f %.4f, %.2f km2, travel %.2f km, EPSG %d, WKB %d bytes%n", c.getSubbasin(),
					c.getIndexI(), c.getIndexJ(), c.getCentroidLatitude(), c.getCentroidLongitude(), c.getArea(),
					c.getTravelDistance(), c.getEpsgCode(), c.getWkb().length);
		}
	}

	/**
	 * Prints a metric, a length in the given unit, a drainage density per that unit, others as
	 * they are.
	 */
	private static void print(String name, Metric metric, Unit length) {
		Unit unit = metric.unit();
		if (unit.isCompatible(Units.METRE)) {
			unit = length;
		} else if (unit.isCompatible(Units.METRE.inverse())) {
			unit = length.inverse();
		}
		System.out.printf("  %-32s %12.4f %s%n", name, metric.convertTo(unit), unit);
	}
}
