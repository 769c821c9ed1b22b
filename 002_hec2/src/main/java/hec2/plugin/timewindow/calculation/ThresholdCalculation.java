package hec2.plugin.timewindow.calculation;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import hec2.model.DataLocation;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds where a time series crosses a threshold within a window: the first time, searching from
 * the window's start or from its end, whose value is at or above the threshold, or below it.
 * Searched from the peak backwards for a value below, this is the last time before the rise; from
 * the window's start forwards for a value at or above, the first time of the rise.
 */
public class ThresholdCalculation extends LocationAwareCalculation {

	private ParamDouble _threshold;
	private final boolean _forward;
	private final boolean _atOrAbove;

	/**
	 * @param location where the series is read when none is set
	 * @param threshold the value crossed
	 * @param forward true to search from the window's start, false from its end
	 * @param atOrAbove true to find a value at or above the threshold, false one below it
	 */
	public ThresholdCalculation(DataLocation location, ParamDouble threshold, boolean forward, boolean atOrAbove) {
		super(location);
		_threshold = threshold;
		_forward = forward;
		_atOrAbove = atOrAbove;
	}

	/**
	 * @return the time found, or null when no value in the window (missing ones skipped) fits or
	 *         there is no series
	 */
	@Override
	public HecTime calculate(RunTimeWindow w) {
		HecTime found = null;
		try {
			TimeSeriesContainer tsc = getTimeSeriesContainer();
			if (tsc != null) {
				TimeSeriesContainer in = TimeSeriesTrimmer.trimTimeSeries(new TimeSeriesMath(tsc), w).getContainer();
				double limit = _threshold.getValue();
				for (int k = 0; k < in.numberValues && found == null; k++) {
					int i = _forward ? k : in.numberValues - 1 - k;
					double v = in.values[i];
					if (!TimeSeriesMath.isMissing(v) && (v >= limit) == _atOrAbove) {
						found = new HecTime();
						found.set(in.getTime(i));
					}
				}
			}
		} catch (HecMathException ex) {
			Logger.getLogger(ThresholdCalculation.class.getName()).log(Level.WARNING, "No series for the threshold", ex);
		}
		return found;
	}

	public ParamDouble getThreshold() {
		return _threshold;
	}

	public void setThreshold(ParamDouble threshold) {
		_threshold = threshold;
	}
}
