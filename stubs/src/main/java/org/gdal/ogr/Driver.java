package org.gdal.ogr;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the one vector driver of
 * the stand-in, "SQLite": a data source is a SQLite file (see {@link DataSource}).
 */
public class Driver {

	Driver() {
	}

	/** Opens an existing file read-only; null if there is no such file. */
	public DataSource Open(String path) {
		return Open(path, 0);
	}

	/** Opens an existing file, for update when update is 1; null if there is no such file. */
	public DataSource Open(String path, int update) {
		return Files.isRegularFile(Paths.get(path)) ? new DataSource(path, update != 0) : null;
	}

	/** Opens the file for update, creating an empty one if it does not exist. */
	public DataSource CreateDataSource(String path) {
		return new DataSource(path, true);
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}
}
