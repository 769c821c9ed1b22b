package hms.model.control;

import hec.heclib.util.HecTime;

/**
 * The control specifications of a run: its time window and the compute interval, in minutes.
 */
public class RunControl {
    private final RunTimeWindow _timeWindow;
    private final int _computeInterval;

    /**
     * @param timeWindow start and end of the run
     * @param computeInterval length of one compute step in minutes, above 0
     */
    public RunControl(RunTimeWindow timeWindow, int computeInterval) {
        if (computeInterval <= 0) {
            throw new IllegalArgumentException("Compute interval must be above 0 minutes: " + computeInterval);
        }
        _timeWindow = timeWindow;
        _computeInterval = computeInterval;
    }

    /**
     * @return the compute interval in minutes
     */
    public int getComputeInterval() {
        return _computeInterval;
    }

    /**
     * @return the start of the time window
     */
    public HecTime getStartTime() {
        return _timeWindow.getStartTime();
    }

    public RunTimeWindow getTimeWindow() {
        return _timeWindow;
    }
}
