package org.gdal.osr;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a coordinate
 * transformation. The stand-in has no projection engine, so only the identity between two equal
 * spatial references exists (see {@link osr#CreateCoordinateTransformation}).
 */
public class CoordinateTransformation {

	CoordinateTransformation() {
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}
}
