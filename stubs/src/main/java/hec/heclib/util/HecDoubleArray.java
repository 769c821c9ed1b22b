package hec.heclib.util;

import java.io.Serializable;

/**
 * Stand-in for the maker's array of decimal values (hec.heclib.util, served nowhere): holds a copy of
 * the doubles it is built from.
 */
public class HecDoubleArray implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double[] _values;

	public HecDoubleArray(double[] values) {
		_values = values.clone();
	}

	public int size() {
		return _values.length;
	}

	public double get(int i) {
		return _values[i];
	}

	/** @return a copy of the values */
	public double[] toArray() {
		return _values.clone();
	}
}
