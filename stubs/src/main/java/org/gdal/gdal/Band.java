package org.gdal.gdal;

import org.gdal.gdalconst.gdalconstConstants;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the band of a
 * {@link Dataset}. Values are read row-major from the north-west corner; as doubles unchanged
 * (NODATA cells keep their NODATA value), as bytes the way GDAL converts to GDT_Byte: rounded and
 * clamped to 0..255 (NaN gives 0), so 128..255 show as negative Java bytes.
 */
public class Band {

	private final int _columns;
	private final int _rows;
	private final double[] _values;

	Band(int columns, int rows, double[] values) {
		_columns = columns;
		_rows = rows;
		_values = values;
	}

	/** Reads the window into array as GDT_Float64; returns 0. */
	public int ReadRaster(int xOff, int yOff, int xSize, int ySize, int bufType, double[] array) {
		check(xOff, yOff, xSize, ySize, bufType, gdalconstConstants.GDT_Float64, array.length);
		for (int r = 0; r < ySize; r++) {
			System.arraycopy(_values, (yOff + r) * _columns + xOff, array, r * xSize, xSize);
		}
		return 0;
	}

	/** Reads the window into array as GDT_Byte; returns 0. */
	public int ReadRaster(int xOff, int yOff, int xSize, int ySize, int bufType, byte[] array) {
		check(xOff, yOff, xSize, ySize, bufType, gdalconstConstants.GDT_Byte, array.length);
		for (int r = 0; r < ySize; r++) {
			for (int c = 0; c < xSize; c++) {
				double v = _values[(yOff + r) * _columns + xOff + c];
				array[r * xSize + c] = (byte) (Double.isNaN(v) ? 0 : Math.max(0, Math.min(255, Math.round(v))));
			}
		}
		return 0;
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}

	private void check(int xOff, int yOff, int xSize, int ySize, int bufType, int expected, int length) {
		if (bufType != expected) {
			throw new IllegalArgumentException("the org.gdal stand-in reads double[] as GDT_Float64 and byte[] as GDT_Byte only");
		}
		if (xOff < 0 || yOff < 0 || xSize < 0 || ySize < 0 || xOff + xSize > _columns || yOff + ySize > _rows) {
			throw new IllegalArgumentException("window outside the " + _columns + " x " + _rows + " raster");
		}
		if (length < xSize * ySize) {
			throw new IllegalArgumentException("buffer of " + length + " for " + xSize * ySize + " values");
		}
	}
}
