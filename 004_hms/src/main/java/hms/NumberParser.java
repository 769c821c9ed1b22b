package hms;

import hec.heclib.util.HecDouble;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parses a decimal number from text and keeps it with the precision it was written with. A parser
 * made for a parameter also has the range its value must lie in, the number of decimals it is shown
 * with, its unit category and its SI and US unit labels.
 */
public class NumberParser {
    private BigDecimal _decimal;

    private double _minimum = Double.NEGATIVE_INFINITY;

    private double _maximum = Double.POSITIVE_INFINITY;

    private int _precision = -1;

    private ParameterKind _kind = ParameterKind.NON_DIMENSIONAL;

    private String _siUnit = "";

    private String _usUnit = "";

    /**
     * A parser without value, range or precision.
     */
    public NumberParser() {
    }

    /**
     * A parser without value for a parameter.
     * @param minimum smallest value in range
     * @param maximum largest value in range
     * @param precision decimals shown
     * @param kind unit category
     * @param siUnit SI unit label
     * @param usUnit US unit label
     */
    public NumberParser(double minimum, double maximum, int precision, ParameterKind kind, String siUnit, String usUnit) {
        _minimum = minimum;
        _maximum = maximum;
        _precision = precision;
        _kind = kind;
        _siUnit = siUnit;
        _usUnit = usUnit;
    }

    /**
     * @param other parser whose value, range, precision, kind and units are copied
     */
    public NumberParser(NumberParser other) {
        this(other._minimum, other._maximum, other._precision, other._kind, other._siUnit, other._usUnit);
        _decimal = other._decimal;
    }

    /**
     * @param precision decimals shown by toString and carried by getValue, -1 for as written
     */
    public void setPrecision(int precision) {
        _precision = precision;
    }

    /**
     * @param value the new value; null or an undefined value clears it
     */
    public void setValue(HecDouble value) {
        _decimal = value == null || !value.isDefined() ? null : BigDecimal.valueOf(value.value());
    }

    /**
     * @return a new HecDouble with the value at this parser's precision, undefined when there is no value
     */
    public HecDouble getValue() {
        return hasValue() ? new HecDouble(_decimal.doubleValue(), _precision) : new HecDouble();
    }

    public boolean hasValue() {
        return _decimal != null;
    }

    /**
     * @return the value, 0 when there is none
     */
    public double getDoubleValue() {
        return hasValue() ? _decimal.doubleValue() : 0.0;
    }

    /**
     * @return the value with any fraction dropped, 0 when there is none
     */
    public int getIntValue() {
        return (int) getDoubleValue();
    }

    /**
     * @return 0 when the value is in range or missing, -1 below the minimum, 1 above the maximum
     */
    public int checkRange() {
        if (!hasValue())
            return 0;
        double value = _decimal.doubleValue();
        if (value < _minimum)
            return -1;
        return value > _maximum ? 1 : 0;
    }

    /**
     * @return whether there is a value and it is greater than the limit
     */
    public boolean exceeds(double limit) {
        return hasValue() && _decimal.doubleValue() > limit;
    }

    /**
     * @return the value with the parser's decimals (as written when it has none), "" without value
     */
    @Override
    public String toString() {
        if (!hasValue())
            return "";
        return _precision < 0 ? _decimal.toPlainString() : _decimal.setScale(_precision, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * @param text the number, such as "12.50"; blanks around it are ignored
     * @throws NumberFormatException when the text is no number
     */
    public void parse(String text) {
        _decimal = new BigDecimal(text.trim());
    }

    /**
     * @return the last parsed number as written (its precision() counts its digits), null before any
     */
    public BigDecimal getDecimal() {
        return _decimal;
    }

    /**
     * @return the last parsed number
     */
    public double doubleValue() {
        return _decimal.doubleValue();
    }
}
