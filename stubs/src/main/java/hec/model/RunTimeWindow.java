package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Stand-in for the maker's run time window (hec.model, served nowhere): the start and end time of
 * a simulation, both undefined in a new window.
 */
public class RunTimeWindow implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	public RunTimeWindow() {
	}

	/** The window's own start time; a change to it changes the window. */
	public HecTime getStartTime() {
		return _startTime;
	}

	public void setStartTime(HecTime startTime) {
		_startTime = startTime;
	}

	public HecTime getEndTime() {
		return _endTime;
	}

	public void setEndTime(HecTime endTime) {
		_endTime = endTime;
	}

	/** A copy whose start and end are copies, so changing them leaves this window as it is. */
	@Override
	public RunTimeWindow clone() {
		try {
			RunTimeWindow w = (RunTimeWindow) super.clone();
			w._startTime = _startTime == null ? null : (HecTime) _startTime.clone();
			w._endTime = _endTime == null ? null : (HecTime) _endTime.clone();
			return w;
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public String toString() {
		return _startTime + " - " + _endTime;
	}
}
