package hec.map.aishape;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): the attribute
 * record of a shape, its row of the .dbf file.
 */
public class AiShapeAttribute {

	private final Field[] _fields;

	public AiShapeAttribute(Field[] fields) {
		_fields = fields;
	}

	/** The values in the order of the map's field descriptors. */
	public Field[] getFields() {
		return _fields;
	}
}
