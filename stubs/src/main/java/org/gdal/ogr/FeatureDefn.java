package org.gdal.ogr;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the field definitions
 * of a layer, in column order.
 */
public class FeatureDefn {

	final List<FieldDefn> _fields;

	FeatureDefn(List<FieldDefn> fields) {
		_fields = Collections.unmodifiableList(fields);
	}

	/** The field of that name (case-insensitive, as in OGR), or null. */
	FieldDefn field(String name) {
		for (FieldDefn field : _fields) {
			if (field._name.equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}
}
