package org.gdal.osr;

import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): the osr module
 * functions the callers use.
 */
public class osr {

	private osr() {
	}

	/**
	 * Creates the transformation from src to dst: the identity for two spatial references that are
	 * the same ({@link SpatialReference#IsSame}), else a proj4j transformation between the EPSG codes
	 * of the stand-in's table they name.
	 * @throws UnsupportedOperationException when either spatial reference names no code of the table
	 */
	public static CoordinateTransformation CreateCoordinateTransformation(SpatialReference src, SpatialReference dst) {
		if (src != null && src.IsSame(dst) == 1) {
			return new CoordinateTransformation(null);
		}
		CoordinateReferenceSystem from = src == null ? null : src.crs();
		CoordinateReferenceSystem to = dst == null ? null : dst.crs();
		if (from == null || to == null) {
			throw new UnsupportedOperationException("the org.gdal stand-in only transforms between the same spatial reference or "
					+ "EPSG codes of its table; asked from " + (src == null ? null : src.ExportToWkt()) + " to "
					+ (dst == null ? null : dst.ExportToWkt()));
		}
		return new CoordinateTransformation(new CoordinateTransformFactory().createTransform(from, to));
	}
}
