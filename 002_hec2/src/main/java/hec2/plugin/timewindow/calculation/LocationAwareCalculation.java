package hec2.plugin.timewindow.calculation;

import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import hec2.model.DataLocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A calculation that reads its time series from a {@link DataLocation} when it is given none: the
 * series stored (by {@link #putTimeSeries(TimeSeriesContainer)}) under the location's DSS path.
 * Its getTimeSeriesContainer throws HecMathException, so it is not a {@link TimeSeriesCalculation},
 * whose getTimeSeriesContainer throws nothing; a subclass that logs the failure instead, like
 * {@link DefaultCalculation}, may be both.
 */
public abstract class LocationAwareCalculation implements Calculation<HecTime, RunTimeWindow> {

	/** The time series of the program by DSS path (their full names). */
	private static final Map<String, TimeSeriesContainer> SERIES = new ConcurrentHashMap<>();

	private DataLocation _location;
	private TimeSeriesContainer _tsc;

	protected LocationAwareCalculation(DataLocation location) {
		_location = location;
	}

	/**
	 * Stores a copy of the series under its full name, for the locations of that DSS path.
	 */
	public static void putTimeSeries(TimeSeriesContainer tsc) {
		SERIES.put(tsc.fullName, tsc.clone());
	}

	public DataLocation getLocation() {
		return _location;
	}

	public void setLocation(DataLocation location) {
		_location = location;
	}

	/**
	 * @return the series given to this calculation or, when there is none, a copy of the one
	 *         stored under its location's DSS path; null when there is neither series nor location
	 * @throws HecMathException when no series is stored under the location's path
	 */
	public TimeSeriesContainer getTimeSeriesContainer() throws HecMathException {
		if (_tsc == null && _location != null) {
			TimeSeriesContainer stored = _location.getDssPath() == null ? null : SERIES.get(_location.getDssPath());
			if (stored == null) {
				throw new HecMathException("No time series at " + _location.getName() + " " + _location.getDssPath());
			}
			_tsc = stored.clone();
		}
		return _tsc;
	}

	/**
	 * @param tsc the series to work on; null to read it from the location
	 */
	public void setTimeSeriesContainer(TimeSeriesContainer tsc) {
		_tsc = tsc;
	}

	/** A copy with a copy of the series; the location is shared. */
	@Override
	public Object clone() {
		try {
			LocationAwareCalculation c = (LocationAwareCalculation) super.clone();
			c._tsc = _tsc == null ? null : _tsc.clone();
			return c;
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
