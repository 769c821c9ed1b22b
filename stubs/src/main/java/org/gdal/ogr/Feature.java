package org.gdal.ogr;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a feature, its FID, its
 * field values by name and its geometry. Unset fields read as "", 0 and 0.0, as in OGR.
 */
public class Feature {

	private final FeatureDefn _defn;
	private final Map<String, Object> _values = new HashMap<>();
	private Geometry _geometry;
	long _fid = -1;

	public Feature(FeatureDefn defn) {
		_defn = defn;
	}

	public String GetFieldAsString(String name) {
		Object value = get(name);
		if (value == null) {
			return "";
		}
		if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
			return Long.toString(((Double) value).longValue());
		}
		return value.toString();
	}

	public int GetFieldAsInteger(String name) {
		Object value = get(name);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? 0 : (int) Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double GetFieldAsDouble(String name) {
		Object value = get(name);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value == null ? 0.0 : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	/** The geometry, or null. */
	public Geometry GetGeometryRef() {
		return _geometry;
	}

	/** The FID, or -1 before the feature is stored. */
	public long GetFID() {
		return _fid;
	}

	public int SetGeometry(Geometry geometry) {
		_geometry = geometry;
		return 0;
	}

	public void SetField(String name, String value) {
		put(name, value);
	}

	public void SetField(String name, int value) {
		put(name, value);
	}

	public void SetField(String name, double value) {
		put(name, value);
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}

	FeatureDefn defn() {
		return _defn;
	}

	/** The value of a field of the definition (by its defined name), or null. */
	Object value(FieldDefn field) {
		return _values.get(field._name);
	}

	/** Sets a value read from the layer. */
	void load(FieldDefn field, Object value) {
		_values.put(field._name, value);
	}

	private FieldDefn field(String name) {
		FieldDefn field = _defn.field(name);
		if (field == null) {
			throw new IllegalArgumentException("no field \"" + name + "\" in this feature's layer");
		}
		return field;
	}

	private Object get(String name) {
		return _values.get(field(name)._name);
	}

	private void put(String name, Object value) {
		_values.put(field(name)._name, value);
	}
}
