package hec.heclib.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for the maker's decimal value (hec.heclib.util, served nowhere): a double with the number
 * of decimal places it is shown with; undefined until it is set. toString() gives the value rounded
 * to that precision ("" while undefined, all significant places when the precision is negative).
 */
public class HecDouble implements Serializable {

	private static final long serialVersionUID = 1L;

	private double _value = Double.NaN;
	private int _precision = -1;

	public HecDouble() {
	}

	public HecDouble(double value) {
		_value = value;
	}

	public HecDouble(double value, int precision) {
		set(value, precision);
	}

	public void set(double value, int precision) {
		_value = value;
		_precision = precision;
	}

	public boolean isDefined() {
		return !Double.isNaN(_value);
	}

	public double value() {
		return _value;
	}

	public int getPrecision() {
		return _precision;
	}

	@Override
	public String toString() {
		if (!isDefined())
			return "";
		if (Double.isInfinite(_value))
			return Double.toString(_value);
		if (_precision < 0)
			return BigDecimal.valueOf(_value).stripTrailingZeros().toPlainString();
		return BigDecimal.valueOf(_value).setScale(_precision, RoundingMode.HALF_UP).toPlainString();
	}

	/** Equal when both show the same text: the same value at the same precision. */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof HecDouble && toString().equals(obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
