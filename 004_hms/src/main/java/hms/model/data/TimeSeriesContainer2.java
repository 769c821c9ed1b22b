package hms.model.data;

import hec.heclib.dss.DssDataType;

import java.util.Arrays;

/**
 * A computed series held in SI units, one value per interval. Setting a value past the end
 * grows the series; reading outside it gives 0.
 */
public class TimeSeriesContainer2 {
    private final DssDataType dataType;
    private final int precision;
    private final UnitValue units;
    private FlowSeriesType type;
    private double[] values = new double[0];

    /**
     * @param dataType kind of value (for example DssDataType.INST_VAL)
     * @param precision decimal places shown
     * @param units SI and US Customary units of the values
     */
    public TimeSeriesContainer2(DssDataType dataType, int precision, UnitValue units) {
        this.dataType = dataType;
        this.precision = precision;
        this.units = units;
    }

    public DssDataType getDataType() {
        return this.dataType;
    }

    public int getPrecision() {
        return this.precision;
    }

    public UnitValue getUnits() {
        return this.units;
    }

    public FlowSeriesType getType() {
        return this.type;
    }

    public void setType(FlowSeriesType type) {
        this.type = type;
    }

    public int getSize() {
        return this.values.length;
    }

    /** Sets the number of values; the values kept are those below the new size, the new ones 0. */
    public void setSize(int size) {
        this.values = Arrays.copyOf(this.values, size);
    }

    public void setValue(int index, double value) {
        if (index >= this.values.length) {
            setSize(index + 1);
        }
        this.values[index] = value;
    }

    public double getValue(int index) {
        if (index < 0 || index >= this.values.length) {
            return 0.0;
        }
        return this.values[index];
    }
}
