package hms.model.data;

import hec.heclib.util.HecDoubleArray;

/**
 * A paired-data table of the project, such as a stage-flow rating: x and y values with their units.
 */
public class PairedDataTable {
    private final String _name;
    private final PairedDataType _type;
    private String _xUnits;
    private String _yUnits;
    private HecDoubleArray _xValues;
    private HecDoubleArray _yValues;
    private boolean _modified;

    PairedDataTable(String name, PairedDataType type) {
        _name = name;
        _type = type;
    }

    public String getName() {
        return _name;
    }

    public PairedDataType getType() {
        return _type;
    }

    /**
     * @param xUnits units of the x values
     * @param yUnits units of the y values
     * @param modified whether the change marks the table modified
     */
    public void setUnits(String xUnits, String yUnits, boolean modified) {
        _xUnits = xUnits;
        _yUnits = yUnits;
        _modified |= modified;
    }

    public String getXUnits() {
        return _xUnits;
    }

    public String getYUnits() {
        return _yUnits;
    }

    public void setModified(boolean modified) {
        _modified = modified;
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Sets the values; the modified mark stays as it is.
     * @param xValues x values
     * @param yValues y values, one per x value
     */
    public void setValues(HecDoubleArray xValues, HecDoubleArray yValues) {
        _xValues = xValues;
        _yValues = yValues;
    }

    public HecDoubleArray getXValues() {
        return _xValues;
    }

    public HecDoubleArray getYValues() {
        return _yValues;
    }
}
