package org.gdal.gdal;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the gdal module
 * functions the callers use. The only raster format is the ESRI ASCII grid (see {@link Dataset}).
 */
public class gdal {

	private gdal() {
	}

	/** Registers the drivers: the ASCII grid reader needs nothing. */
	public static void AllRegister() {
	}

	/**
	 * Opens a raster read-only.
	 * @return the dataset, or null if there is no such file
	 * @throws IllegalArgumentException if the file is not an ESRI ASCII grid
	 */
	public static Dataset Open(String path) {
		Path file = Paths.get(path);
		if (!Files.isRegularFile(file)) {
			return null;
		}
		try {
			return Dataset.read(file);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path + ": " + e.getMessage(), e);
		}
	}
}
