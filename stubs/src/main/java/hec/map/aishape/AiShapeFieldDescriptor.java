package hec.map.aishape;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): an attribute
 * field (column) of a shapefile, from the .dbf header: name, dBase type (C, N, F, L, D) and size.
 */
public class AiShapeFieldDescriptor {

	private final String _name;
	private final char _type;
	private final int _length;
	private final int _decimals;

	public AiShapeFieldDescriptor(String name, char type, int length, int decimals) {
		_name = name;
		_type = type;
		_length = length;
		_decimals = decimals;
	}

	public String getName() {
		return _name;
	}

	/** The dBase type letter. */
	public char getType() {
		return _type;
	}

	/** The width of the field in a record, in bytes. */
	public int getLength() {
		return _length;
	}

	public int getDecimals() {
		return _decimals;
	}

	@Override
	public String toString() {
		return _name;
	}
}
