package hec2.plugin.timewindow.calculation;

import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.model.RunTimeWindow;

/**
 * Cuts a time series to a run time window.
 */
public final class TimeSeriesTrimmer {

	private TimeSeriesTrimmer() {
	}

	/**
	 * @return a new series holding the values from the window's start to its end, both included;
	 *         an undefined bound does not cut
	 * @throws HecMathException when there is no series
	 */
	public static TimeSeriesMath trimTimeSeries(TimeSeriesMath tsm, RunTimeWindow w) throws HecMathException {
		return tsm.trim(w.getStartTime(), w.getEndTime());
	}
}
