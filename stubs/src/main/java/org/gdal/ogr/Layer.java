package org.gdal.ogr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.gdal.osr.SpatialReference;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a layer, one table of a
 * SQLite file (layout in {@link DataSource}). Reading starts at the first GetNextFeature, which
 * reads the whole table in FID order, so no cursor stays open in the file.
 */
public class Layer {

	private static final String SELECT = "SELECT rowid AS \"_fid\", * FROM ";

	private final DataSource _source;
	private final String _table;
	private final String _wkt;
	private Iterator<Feature> _cursor;

	Layer(DataSource source, String table, String wkt) {
		_source = source;
		_table = table;
		_wkt = wkt;
	}

	/** The layer's spatial reference, or null if it has none. */
	public SpatialReference GetSpatialRef() {
		return _wkt == null || _wkt.isEmpty() ? null : new SpatialReference(_wkt);
	}

	/** The next feature in FID order, or null after the last. */
	public Feature GetNextFeature() {
		if (_cursor == null) {
			_cursor = query("", null).iterator();
		}
		return _cursor.hasNext() ? _cursor.next() : null;
	}

	/** The feature of that FID, or null. */
	public Feature GetFeature(long fid) {
		List<Feature> found = query(" WHERE rowid = ?", fid);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Deletes a feature; returns 0, or 6 (non-existing feature). */
	public int DeleteFeature(long fid) {
		_source.requireUpdate();
		try (PreparedStatement st = _source.connection().prepareStatement("DELETE FROM " + DataSource.quote(_table) + " WHERE rowid = ?")) {
			st.setLong(1, fid);
			return st.executeUpdate() == 1 ? 0 : 6;
		} catch (SQLException e) {
			throw _source.failure(e);
		}
	}

	/** Adds a field (a column). */
	public int CreateField(FieldDefn field) {
		_source.requireUpdate();
		try (Statement st = _source.connection().createStatement()) {
			st.executeUpdate("ALTER TABLE " + DataSource.quote(_table) + " ADD COLUMN " + DataSource.quote(field._name) + " " + field.sqlType());
			return 0;
		} catch (SQLException e) {
			throw _source.failure(e);
		}
	}

	/** The layer's fields as they are now. */
	public FeatureDefn GetLayerDefn() {
		List<FieldDefn> fields = new ArrayList<>();
		try (Statement st = _source.connection().createStatement();
				ResultSet rs = st.executeQuery("PRAGMA table_info(" + DataSource.quote(_table) + ")")) {
			while (rs.next()) {
				String name = rs.getString("name");
				String type = rs.getString("type").toUpperCase();
				if (!name.equalsIgnoreCase("fid") && !name.equalsIgnoreCase("geometry")) {
					fields.add(new FieldDefn(name, type.contains("INT") ? ogrConstants.OFTInteger
							: type.contains("REAL") || type.contains("FLOA") || type.contains("DOUB") ? ogrConstants.OFTReal
									: ogrConstants.OFTString));
				}
			}
		} catch (SQLException e) {
			throw _source.failure(e);
		}
		return new FeatureDefn(fields);
	}

	/** Stores a new feature (with its FID if set) and gives it its FID. */
	public int CreateFeature(Feature feature) {
		_source.requireUpdate();
		List<FieldDefn> fields = GetLayerDefn()._fields;
		StringBuilder columns = new StringBuilder("geometry");
		StringBuilder marks = new StringBuilder("?");
		for (FieldDefn field : fields) {
			columns.append(", ").append(DataSource.quote(field._name));
			marks.append(", ?");
		}
		if (feature._fid >= 0) {
			columns.append(", fid");
			marks.append(", ?");
		}
		String sql = "INSERT INTO " + DataSource.quote(_table) + " (" + columns + ") VALUES (" + marks + ")";
		try (PreparedStatement st = _source.connection().prepareStatement(sql)) {
			Geometry geometry = feature.GetGeometryRef();
			st.setBytes(1, geometry == null ? null : geometry.ExportToWkb());
			int i = 2;
			for (FieldDefn field : fields) {
				st.setObject(i++, feature.value(field));
			}
			if (feature._fid >= 0) {
				st.setLong(i, feature._fid);
			}
			st.executeUpdate();
			try (Statement last = _source.connection().createStatement(); ResultSet rs = last.executeQuery("SELECT last_insert_rowid()")) {
				rs.next();
				feature._fid = rs.getLong(1);
			}
			return 0;
		} catch (SQLException e) {
			throw _source.failure(e);
		}
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}

	private List<Feature> query(String where, Long fid) {
		FeatureDefn defn = GetLayerDefn();
		List<Feature> features = new ArrayList<>();
		try (PreparedStatement st = _source.connection().prepareStatement(SELECT + DataSource.quote(_table) + where + " ORDER BY rowid")) {
			if (fid != null) {
				st.setLong(1, fid);
			}
			try (ResultSet rs = st.executeQuery()) {
				boolean hasGeometry = hasColumn(rs, "geometry");
				while (rs.next()) {
					Feature feature = new Feature(defn);
					feature._fid = rs.getLong("_fid");
					for (FieldDefn field : defn._fields) {
						feature.load(field, rs.getObject(field._name));
					}
					byte[] wkb = hasGeometry ? rs.getBytes("geometry") : null;
					if (wkb != null) {
						feature.SetGeometry(Geometry.fromWkb(wkb));
					}
					features.add(feature);
				}
			}
		} catch (SQLException e) {
			throw _source.failure(e);
		}
		return features;
	}

	private static boolean hasColumn(ResultSet rs, String name) throws SQLException {
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			if (rs.getMetaData().getColumnName(i).equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
