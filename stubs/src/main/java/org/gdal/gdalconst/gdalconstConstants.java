package org.gdal.gdalconst;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the raster data type
 * constants the callers use, with GDAL's values.
 */
public interface gdalconstConstants {

	/** Unsigned 8-bit integer. */
	int GDT_Byte = 1;

	/** 64-bit floating point. */
	int GDT_Float64 = 7;
}
