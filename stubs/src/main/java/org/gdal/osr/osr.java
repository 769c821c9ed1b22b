package org.gdal.osr;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the osr module
 * functions the callers use.
 */
public class osr {

	private osr() {
	}

	/**
	 * Creates the transformation from src to dst. The stand-in has no projection engine: two
	 * spatial references that are the same ({@link SpatialReference#IsSame}) give the identity,
	 * any other pair is refused.
	 * @throws UnsupportedOperationException when the two spatial references differ
	 */
	public static CoordinateTransformation CreateCoordinateTransformation(SpatialReference src, SpatialReference dst) {
		if (src == null || dst == null || src.IsSame(dst) != 1) {
			throw new UnsupportedOperationException("the org.gdal stand-in only transforms between the same spatial reference; "
					+ "asked from " + (src == null ? null : src.ExportToWkt()) + " to " + (dst == null ? null : dst.ExportToWkt()));
		}
		return new CoordinateTransformation();
	}
}
