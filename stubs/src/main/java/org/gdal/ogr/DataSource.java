package org.gdal.ogr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.gdal.osr.SpatialReference;
import org.sqlite.SQLiteConfig;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a SQLite file opened
 * through sqlite-jdbc. File layout: each layer is a table {@code "<layer>"(fid INTEGER PRIMARY KEY,
 * geometry BLOB (WKB), one column per field: TEXT / INTEGER / REAL)}; the table
 * {@code layer_srs(layer TEXT PRIMARY KEY, geometry_type INTEGER, srs_wkt TEXT)} holds each layer's
 * spatial reference. Any other table of the file opens as a layer too (no spatial reference; fid =
 * rowid; a geometry only if it has a {@code geometry} column). Layer names match case-insensitively.
 */
public class DataSource {

	static final String SRS_TABLE = "layer_srs";

	private final String _path;
	private final boolean _update;
	private Connection _connection;

	DataSource(String path, boolean update) {
		_path = path;
		_update = update;
		try {
			SQLiteConfig config = new SQLiteConfig();
			config.setReadOnly(!update);
			_connection = DriverManager.getConnection("jdbc:sqlite:" + path, config.toProperties());
		} catch (SQLException e) {
			throw new IllegalStateException("cannot open " + path + ": " + e.getMessage(), e);
		}
	}

	/** The layer of that name (case-insensitive), or null. */
	public Layer GetLayer(String name) {
		try {
			String table = null;
			try (PreparedStatement st = connection().prepareStatement(
					"SELECT name FROM sqlite_master WHERE type = 'table' AND lower(name) = lower(?) AND lower(name) <> ?")) {
				st.setString(1, name);
				st.setString(2, SRS_TABLE);
				try (ResultSet rs = st.executeQuery()) {
					if (rs.next()) {
						table = rs.getString(1);
					}
				}
			}
			if (table == null) {
				return null;
			}
			String wkt = null;
			if (hasTable(SRS_TABLE)) {
				try (PreparedStatement st = connection().prepareStatement(
						"SELECT srs_wkt FROM " + SRS_TABLE + " WHERE lower(layer) = lower(?)")) {
					st.setString(1, table);
					try (ResultSet rs = st.executeQuery()) {
						if (rs.next()) {
							wkt = rs.getString(1);
						}
					}
				}
			}
			return new Layer(this, table, wkt);
		} catch (SQLException e) {
			throw failure(e);
		}
	}

	/**
	 * Creates a layer (table) with no fields yet.
	 * @param srs its spatial reference, or null
	 * @param geometryType an {@link ogrConstants} geometry type, recorded only
	 * @throws IllegalStateException if the layer exists or the file is read-only
	 */
	public Layer CreateLayer(String name, SpatialReference srs, int geometryType) {
		requireUpdate();
		if (GetLayer(name) != null) {
			throw new IllegalStateException("layer " + name + " already exists in " + _path);
		}
		String wkt = srs == null ? null : srs.ExportToWkt();
		try {
			try (Statement st = connection().createStatement()) {
				st.executeUpdate("CREATE TABLE " + quote(name) + " (fid INTEGER PRIMARY KEY, geometry BLOB)");
				st.executeUpdate("CREATE TABLE IF NOT EXISTS " + SRS_TABLE
						+ " (layer TEXT PRIMARY KEY, geometry_type INTEGER, srs_wkt TEXT)");
			}
			try (PreparedStatement st = connection().prepareStatement("INSERT OR REPLACE INTO " + SRS_TABLE + " VALUES (?, ?, ?)")) {
				st.setString(1, name);
				st.setInt(2, geometryType);
				st.setString(3, wkt);
				st.executeUpdate();
			}
		} catch (SQLException e) {
			throw failure(e);
		}
		return new Layer(this, name, wkt);
	}

	/** Starts a transaction: later changes are kept only at {@link #CommitTransaction()}. */
	public int StartTransaction() {
		try {
			connection().setAutoCommit(false);
			return 0;
		} catch (SQLException e) {
			throw failure(e);
		}
	}

	public int CommitTransaction() {
		try {
			connection().commit();
			connection().setAutoCommit(true);
			return 0;
		} catch (SQLException e) {
			throw failure(e);
		}
	}

	/** Closes the file (an open transaction is rolled back, as in OGR). */
	public void delete() {
		if (_connection != null) {
			try {
				_connection.close();
			} catch (SQLException e) {
				throw failure(e);
			} finally {
				_connection = null;
			}
		}
	}

	Connection connection() {
		if (_connection == null) {
			throw new IllegalStateException("data source " + _path + " was deleted");
		}
		return _connection;
	}

	void requireUpdate() {
		if (!_update) {
			throw new IllegalStateException(_path + " is open read-only (open it with update 1)");
		}
	}

	IllegalStateException failure(SQLException e) {
		return new IllegalStateException(_path + ": " + e.getMessage(), e);
	}

	static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	private boolean hasTable(String name) throws SQLException {
		try (PreparedStatement st = connection().prepareStatement("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?")) {
			st.setString(1, name);
			try (ResultSet rs = st.executeQuery()) {
				return rs.next();
			}
		}
	}
}
