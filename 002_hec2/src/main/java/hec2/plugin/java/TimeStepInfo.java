package hec2.plugin.java;

import java.io.Serializable;

/**
 * The time step of one model alternative and its lookback length (in time steps), as kept by
 * {@link TimeStepMapper}.
 */
public class TimeStepInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _timeStep;
	private final int _lookbackLength;

	/**
	 * @param timeStep
	 *            the time step, e.g. "1HOUR"
	 * @param lookbackLength
	 *            the number of time steps before the start of a run
	 */
	public TimeStepInfo(String timeStep, int lookbackLength) {
		_timeStep = timeStep;
		_lookbackLength = lookbackLength;
	}

	public String getTimeStep() {
		return _timeStep;
	}

	public int getLookbackLength() {
		return _lookbackLength;
	}
}
