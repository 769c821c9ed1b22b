package org.gdal.ogr;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the OGR constants the
 * callers use, with GDAL's values.
 */
public interface ogrConstants {

	/** Line string geometry type. */
	int wkbLineString = 2;

	/** Polygon geometry type. */
	int wkbPolygon = 3;

	/** Integer field type. */
	int OFTInteger = 0;

	/** Real (double) field type. */
	int OFTReal = 2;

	/** String field type. */
	int OFTString = 4;
}
