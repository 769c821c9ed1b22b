package examples.hms;

import hms.a.reach.BasinStatisticsUpdater;
import hms.a.reach.Metric;
import hms.a.reach.SubbasinRecord;
import hms.geo.UnitLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.measure.Unit;

import tech.units.indriya.unit.Units;

/**
 * Example of the HMS library (part 004), one sub-command a job:
 * <ul>
 * <li>{@code stats FEATURES LAYER NAMEFIELD DEM FLOWDIR [STREAMS] SI|US}: updates the basin
 * statistics of the subbasin polygons of the layer of a .sqlite features file (table
 * basin_statistics of the same file) from a DEM, its D8 flow directions (codes 1 east, 2 north-east
 * ... 8 south-east) and an optional stream raster (non-zero cells are streams), and prints each
 * subbasin's eleven metrics. SI: elevations and printed lengths in metres; US: in feet.</li>
 * </ul>
 */
public class HmsExample {

	private static final String USAGE = "Usage: HmsExample COMMAND ARGS, with COMMAND one of:\n"
			+ "  stats FEATURES LAYER NAMEFIELD DEM FLOWDIR [STREAMS] SI|US   statistics of the subbasins of a .sqlite layer";

	private HmsExample() {
	}

	public static void main(String[] args) {
		if (args.length > 0 && args[0].equals("stats") && (args.length == 7 || args.length == 8)
				&& (args[args.length - 1].equals("SI") || args[args.length - 1].equals("US"))) {
			stats(Arrays.copyOfRange(args, 1, args.length));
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
