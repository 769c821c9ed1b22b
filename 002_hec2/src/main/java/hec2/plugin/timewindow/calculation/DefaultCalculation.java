package hec2.plugin.timewindow.calculation;

import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The default calculation of a window modifier: the time of the largest value of its time series
 * within the window (the first such time when the largest value repeats). The series is the one
 * set, or else the one read from its location.
 */
public class DefaultCalculation extends LocationAwareCalculation
		implements TimeSeriesCalculation<HecTime, RunTimeWindow> {

	public DefaultCalculation() {
		super(null);
	}

	/**
	 * @return the time of the peak, or null when there is no series or no value in the window
	 *         that is not missing
	 */
	@Override
	public HecTime calculate(RunTimeWindow w) {
		TimeSeriesContainer tsc = getTimeSeriesContainer();
		HecTime peak = null;
		try {
			TimeSeriesContainer in = tsc == null ? null
					: TimeSeriesTrimmer.trimTimeSeries(new TimeSeriesMath(tsc), w).getContainer();
			double max = Double.NaN;
			for (int i = 0; in != null && i < in.numberValues; i++) {
				double v = in.values[i];
				if (!TimeSeriesMath.isMissing(v) && (peak == null || v > max)) {
					max = v;
					peak = new HecTime();
					peak.set(in.getTime(i));
				}
			}
		} catch (HecMathException ex) {
			Logger.getLogger(DefaultCalculation.class.getName()).log(Level.WARNING, "No peak in " + w, ex);
		}
		return peak;
	}

	/**
	 * @return the series, or null when there is none and none can be read from the location (the
	 *         failure is logged)
	 */
	@Override
	public TimeSeriesContainer getTimeSeriesContainer() {
		try {
			return super.getTimeSeriesContainer();
		} catch (HecMathException ex) {
			Logger.getLogger(DefaultCalculation.class.getName()).log(Level.WARNING, "No series", ex);
			return null;
		}
	}
}
