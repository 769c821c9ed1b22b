package org.gdal.gdal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.gdal.osr.SpatialReference;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a one-band raster read
 * from an ESRI ASCII grid (.asc: header ncols, nrows, xllcorner|xllcenter, yllcorner|yllcenter,
 * cellsize, optional NODATA_value, then the rows from north to south). The projection is the WKT
 * of a .prj of the same base name, blanks outside quotes removed ("" without one).
 */
public class Dataset {

	private final int _columns;
	private final int _rows;
	private final double[] _geoTransform;
	private final String _projection;
	private final double[] _values;

	private Dataset(int columns, int rows, double[] geoTransform, String projection, double[] values) {
		_columns = columns;
		_rows = rows;
		_geoTransform = geoTransform;
		_projection = projection;
		_values = values;
	}

	static Dataset read(Path file) throws IOException {
		Map<String, Double> header = new HashMap<>();
		double[] values;
		try (Scanner in = new Scanner(Files.newBufferedReader(file, StandardCharsets.US_ASCII))) {
			while (in.hasNext() && !in.hasNextDouble()) {
				String key = in.next().toLowerCase();
				if (!in.hasNextDouble()) {
					throw new IllegalArgumentException(file + " is not an ESRI ASCII grid (header " + key + ")");
				}
				header.put(key, in.nextDouble());
			}
			for (String key : new String[] { "ncols", "nrows", "cellsize" }) {
				if (!header.containsKey(key)) {
					throw new IllegalArgumentException(file + " is not an ESRI ASCII grid (no " + key + ")");
				}
			}
			values = new double[header.get("ncols").intValue() * header.get("nrows").intValue()];
			for (int i = 0; i < values.length; i++) {
				if (!in.hasNextDouble()) {
					throw new IllegalArgumentException(file + " holds " + i + " values, not " + values.length);
				}
				values[i] = in.nextDouble();
			}
		}
		int columns = header.get("ncols").intValue();
		int rows = header.get("nrows").intValue();
		double cell = header.get("cellsize");
		double west = header.containsKey("xllcenter") ? header.get("xllcenter") - cell / 2 : header.getOrDefault("xllcorner", 0.0);
		double south = header.containsKey("yllcenter") ? header.get("yllcenter") - cell / 2 : header.getOrDefault("yllcorner", 0.0);
		String name = file.getFileName().toString();
		Path prj = file.resolveSibling(name.replaceFirst("\\.[^.]*$", "") + ".prj");
		String projection = "";
		if (Files.isRegularFile(prj)) {
			SpatialReference srs = new SpatialReference(new String(Files.readAllBytes(prj), StandardCharsets.UTF_8));
			projection = srs.ExportToWkt();
		}
		return new Dataset(columns, rows, new double[] { west, cell, 0, south + rows * cell, 0, -cell }, projection, values);
	}

	/** {west edge, cell width, 0, north edge, 0, -cell height}. */
	public double[] GetGeoTransform() {
		return _geoTransform.clone();
	}

	public int GetRasterXSize() {
		return _columns;
	}

	public int GetRasterYSize() {
		return _rows;
	}

	/** The WKT of the .prj, or "". */
	public String GetProjection() {
		return _projection;
	}

	/** Band 1, or null for any other number. */
	public Band GetRasterBand(int number) {
		return number == 1 ? new Band(_columns, _rows, _values) : null;
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}
}
