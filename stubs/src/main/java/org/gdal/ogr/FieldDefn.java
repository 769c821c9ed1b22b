package org.gdal.ogr;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a field definition,
 * a name and an {@link ogrConstants} field type (OFTString, OFTInteger or OFTReal).
 */
public class FieldDefn {

	final String _name;
	final int _type;

	public FieldDefn(String name, int type) {
		if (type != ogrConstants.OFTString && type != ogrConstants.OFTInteger && type != ogrConstants.OFTReal) {
			throw new IllegalArgumentException("the org.gdal stand-in supports OFTString, OFTInteger and OFTReal only, not " + type);
		}
		_name = name;
		_type = type;
	}

	/** SQLite column type of this field. */
	String sqlType() {
		return _type == ogrConstants.OFTString ? "TEXT" : _type == ogrConstants.OFTInteger ? "INTEGER" : "REAL";
	}
}
