package hms.model.control;

import hec.heclib.util.HecTime;

/**
 * The start and end time of a simulation run. Both are kept as copies, so a later change to the
 * times passed in leaves the window as it is.
 */
public class RunTimeWindow {
    private final HecTime _startTime;
    private final HecTime _endTime;

    /**
     * @param startTime start of the run
     * @param endTime end of the run
     */
    public RunTimeWindow(HecTime startTime, HecTime endTime) {
        _startTime = new HecTime(startTime);
        _endTime = new HecTime(endTime);
    }

    public HecTime getStartTime() {
        return _startTime;
    }

    public HecTime getEndTime() {
        return _endTime;
    }
}
