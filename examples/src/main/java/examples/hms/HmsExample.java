package examples.hms;

import hec.surface.MeshBoundary;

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
import hms.model.data.DataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.measure.Unit;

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
 * </ul>
 */
public class HmsExample {

	private static final String USAGE = "Usage: HmsExample COMMAND ARGS, with COMMAND one of:\n"
			+ "  stats FEATURES LAYER NAMEFIELD DEM FLOWDIR [STREAMS] SI|US   statistics of the subbasins of a .sqlite layer\n"
			+ "  cells FILE LAYER   write, read and delete grid cells of subbasins in a .sqlite layer\n"
			+ "  reaches FEATURES LAYER IDFIELD DEM SI|US   parameters of the reaches of a .sqlite layer\n"
			+ "  geometry FILE MESH SUBBASIN   cells, faces and boundaries of a 2D flow area of an .hdf geometry file\n"
			+ "  export DIR BASIN ELEMENT   union of the subbasins of an element of a basin model, with its projection";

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
		} else {
			System.err.println(USAGE);
			System.exit(2);
		}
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
			print(r.getElevationStats().getName(), r.getElevationStats(), length);
			print(r.getFlowStats().getName(), r.getFlowStats(), length);
			print(r.getAreaMetrics().getName(), r.getAreaMetrics(), length);
			print(r.getPathMetrics().getName(), r.getPathMetrics(), length);
			print(r.getLengthMetrics().getName(), r.getLengthMetrics(), length);
			print(r.getWidthMetrics().getName(), r.getWidthMetrics(), length);
			print(r.getChannelMetrics().getName(), r.getChannelMetrics(), length);
			print(r.getRankMetrics().getName(), r.getRankMetrics(), length);
			print(r.getSlopeMetrics().getName(), r.getSlopeMetrics(), length);
			print(r.getDrainageMetrics().getName(), r.getDrainageMetrics(), length);
			print(r.getRelativeMetrics().getName(), r.getRelativeMetrics(), length);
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
