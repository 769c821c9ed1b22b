package org.gdal.ogr;

import java.util.logging.Logger;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the ogr module functions
 * the callers use. The only driver is "SQLite" (see {@link DataSource} for the file layout).
 */
public class ogr implements ogrConstants {

	private static final Logger LOGGER = Logger.getLogger(ogr.class.getName());
	private static final Driver SQLITE = new Driver();

	private ogr() {
	}

	/** Registers the drivers: loads the SQLite JDBC driver. */
	public static synchronized void RegisterAll() {
		try {
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("sqlite-jdbc is not on the class path", e);
		}
		LOGGER.fine("org.gdal stand-in: driver SQLite registered");
	}

	/** The driver of that name (case-insensitive): "SQLite" only, else null. */
	public static Driver GetDriverByName(String name) {
		return "SQLITE".equalsIgnoreCase(name) ? SQLITE : null;
	}

	/** Opens an existing SQLite file read-only; null if there is no such file. */
	public static DataSource Open(String path) {
		return SQLITE.Open(path);
	}

	/** A geometry from WKB. */
	public static Geometry CreateGeometryFromWkb(byte[] wkb) {
		return Geometry.fromWkb(wkb);
	}
}
