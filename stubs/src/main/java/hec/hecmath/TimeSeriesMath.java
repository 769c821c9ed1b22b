package hec.hecmath;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

/**
 * Stand-in for the maker's time-series math (hec.hecmath, served nowhere): operations on one
 * time series. Missing values (NaN, or -3.4E38 and below, as DSS marks them) are skipped.
 */
public class TimeSeriesMath {

	private static final double MISSING_LIMIT = -3.4E38;

	private final TimeSeriesContainer _data;

	/**
	 * @param data the series worked on; it is not copied
	 */
	public TimeSeriesMath(TimeSeriesContainer data) {
		_data = data;
	}

	/** The series this works on. */
	public TimeSeriesContainer getContainer() {
		return _data;
	}

	/**
	 * A new series holding the values whose times are within start and end, both included. An
	 * undefined bound does not cut.
	 *
	 * @throws HecMathException when there is no series
	 */
	public TimeSeriesMath trim(HecTime start, HecTime end) throws HecMathException {
		TimeSeriesContainer in = checkData();
		int n = Math.min(in.numberValues, in.values.length);
		int[] times = new int[n];
		double[] values = new double[n];
		int count = 0;
		for (int i = 0; i < n; i++) {
			int t = in.getTime(i);
			if ((start == null || !start.isDefined() || t >= start.value())
					&& (end == null || !end.isDefined() || t <= end.value())) {
				times[count] = t;
				values[count] = in.values[i];
				count++;
			}
		}
		TimeSeriesContainer out = in.clone();
		out.times = java.util.Arrays.copyOf(times, count);
		out.values = java.util.Arrays.copyOf(values, count);
		out.numberValues = count;
		out.startTime = count > 0 ? times[0] : in.startTime;
		return new TimeSeriesMath(out);
	}

	/**
	 * The largest value that is not missing.
	 *
	 * @throws HecMathException when there is no series or no value that is not missing
	 */
	public double max() throws HecMathException {
		TimeSeriesContainer in = checkData();
		double max = Double.NaN;
		for (int i = 0; i < Math.min(in.numberValues, in.values.length); i++) {
			double v = in.values[i];
			if (!isMissing(v) && (Double.isNaN(max) || v > max)) {
				max = v;
			}
		}
		if (Double.isNaN(max)) {
			throw new HecMathException("No valid values in " + in.fullName);
		}
		return max;
	}

	/** True for NaN and for the DSS missing marks (-3.4E38 and below). */
	public static boolean isMissing(double value) {
		return Double.isNaN(value) || value <= MISSING_LIMIT;
	}

	private TimeSeriesContainer checkData() throws HecMathException {
		if (_data == null || _data.values == null) {
			throw new HecMathException("No time series");
		}
		return _data;
	}
}
