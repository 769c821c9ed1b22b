package hdf.object;

/**
 * Stand-in for the HDF-Java object API (hdf.object, served nowhere), handed on to io.jhdf: an
 * attribute read whole, its value a 1-D array ({@code String[]}, {@code float[]}, {@code int[]} ...)
 * even for a single value.
 */
public class Attribute {

	private final String _name;
	private final Object _value;

	Attribute(String name, Object value) {
		_name = name;
		_value = value;
	}

	/** The attribute's name. */
	public String getName() {
		return _name;
	}

	/** The value as a 1-D array in row order. */
	public Object getValue() {
		return _value;
	}
}
