package org.gdal.osr;

import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): a coordinate
 * transformation, done by proj4j (see {@link osr#CreateCoordinateTransformation}). Points are x
 * east, y north: longitude and latitude for a geographic reference.
 */
public class CoordinateTransformation {

	/** Null for the identity between two equal spatial references. */
	private final CoordinateTransform _transform;

	CoordinateTransformation(CoordinateTransform transform) {
		_transform = transform;
	}

	/** Transforms the point {x, y} or {x, y, z} in place; z is kept. */
	public void TransformPoint(double[] inout) {
		if (_transform != null) {
			ProjCoordinate out = _transform.transform(new ProjCoordinate(inout[0], inout[1]), new ProjCoordinate());
			inout[0] = out.x;
			inout[1] = out.y;
		}
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}
}
