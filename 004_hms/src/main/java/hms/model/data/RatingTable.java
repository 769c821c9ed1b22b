package hms.model.data;

import hec.io.TimeSeriesContainer;

/**
 * A time-series gage of the project (the name is the one its callers use): its units, its DSS
 * pathname, its time window and interval, and its values, kept either in an external DSS record or
 * with the gage itself.
 */
public class RatingTable {
    /** The unit type given with the units when no other is known. */
    public static final String DEFAULT_UNIT_TYPE = "INST-VAL";

    private final String _name;
    private final GageType _type;
    private String _units;
    private String _unitType = DEFAULT_UNIT_TYPE;
    private String _dssPathname;
    private final TimeWindow _timeWindow = new TimeWindow();
    private int _interval;
    private StorageMethod _storageMethod = StorageMethod.MANUAL_ENTRY;
    private TimeSeriesContainer _timeSeries;
    private boolean _modified;

    /**
     * The time window of the gage's values.
     */
    public static class TimeWindow {
        private String _startDate;

        /**
         * @return the start date, null until set
         */
        public String getStartDate() {
            return _startDate;
        }
    }

    RatingTable(String name, GageType type) {
        _name = name;
        _type = type;
    }

    public String getName() {
        return _name;
    }

    public GageType getType() {
        return _type;
    }

    /**
     * @param units the values' units
     * @param modified whether the change marks the gage modified
     * @param unitType the unit type, such as {@link #DEFAULT_UNIT_TYPE}
     */
    public void setUnits(String units, boolean modified, String unitType) {
        _units = units;
        _unitType = unitType;
        _modified |= modified;
    }

    public String getUnits() {
        return _units;
    }

    public void setDssPathname(String pathname, boolean modified) {
        _dssPathname = pathname;
        _modified |= modified;
    }

    public String getDssPathname() {
        return _dssPathname;
    }

    public TimeWindow getTimeWindow() {
        return _timeWindow;
    }

    /**
     * @param startDate start date of the time window
     * @param modified whether the change marks the gage modified
     * @param notify unused: no one listens to the gage
     */
    public void setStartDate(String startDate, boolean modified, boolean notify) {
        _timeWindow._startDate = startDate;
        _modified |= modified;
    }

    /**
     * @param interval minutes between values
     * @param modified whether the change marks the gage modified
     */
    public void setInterval(int interval, boolean modified) {
        _interval = interval;
        _modified |= modified;
    }

    public int getInterval() {
        return _interval;
    }

    public void setStorageMethod(StorageMethod storageMethod) {
        _storageMethod = storageMethod;
    }

    public StorageMethod getStorageMethod() {
        return _storageMethod;
    }

    /**
     * @param series the gage's values
     * @param modified whether the change marks the gage modified
     */
    public void setTimeSeries(TimeSeriesContainer series, boolean modified) {
        _timeSeries = series;
        _modified |= modified;
    }

    public TimeSeriesContainer getTimeSeries() {
        return _timeSeries;
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Checks the gage before a run: one error for units missing from both the gage and its series, one for no values (or fewer
     * values than numberValues says), one for a negative interval of a regular series.
     * @return the number of errors, 0 for a usable gage
     */
    public int validate() {
        int errors = 0;
        boolean seriesUnits = _timeSeries != null && _timeSeries.units != null && !_timeSeries.units.trim().isEmpty();
        if ((_units == null || _units.trim().isEmpty()) && !seriesUnits)
            errors++;
        if (_timeSeries == null || _timeSeries.values == null || _timeSeries.numberValues <= 0
                || _timeSeries.values.length < _timeSeries.numberValues)
            errors++;
        else if (_timeSeries.times == null && _timeSeries.interval < 0)
            errors++;
        return errors;
    }
}
