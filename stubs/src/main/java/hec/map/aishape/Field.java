package hec.map.aishape;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): one attribute
 * value of a shape, from its row in the .dbf file. Each shape keeps its own Field objects, so
 * callers may compare them by reference.
 */
public class Field {

	private final String _name;
	private final String _value;

	public Field(String name, String value) {
		_name = name;
		_value = value;
	}

	/** The name of the field (column). */
	public String getName() {
		return _name;
	}

	/** The value as text, trimmed. */
	public String getValue() {
		return _value;
	}

	@Override
	public String toString() {
		return _value;
	}
}
