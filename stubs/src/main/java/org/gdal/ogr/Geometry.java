package org.gdal.ogr;

import org.gdal.osr.CoordinateTransformation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateFilter;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

/**
 * Stand-in for the GDAL Java API (org.gdal, without its native library): an OGR geometry, held as
 * a JTS geometry and exchanged as WKB (big-endian; with Z when any coordinate has a Z).
 */
public class Geometry {

	private final org.locationtech.jts.geom.Geometry _jts;

	Geometry(org.locationtech.jts.geom.Geometry jts) {
		_jts = jts;
	}

	/** The geometry read from WKB. */
	static Geometry fromWkb(byte[] wkb) {
		try {
			return new Geometry(new WKBReader().read(wkb));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not WKB: " + e.getMessage(), e);
		}
	}

	/** The geometry as WKB. */
	public byte[] ExportToWkb() {
		int dimension = 2;
		for (Coordinate c : _jts.getCoordinates()) {
			if (!Double.isNaN(c.getZ())) {
				dimension = 3;
				break;
			}
		}
		return new WKBWriter(dimension).write(_jts);
	}

	/**
	 * Transforms the geometry in place, point by point.
	 * @return 0
	 */
	public int Transform(CoordinateTransformation transformation) {
		_jts.apply((CoordinateFilter) c -> {
			double[] point = {c.x, c.y};
			transformation.TransformPoint(point);
			c.x = point[0];
			c.y = point[1];
		});
		_jts.geometryChanged();
		return 0;
	}

	/** Releases the handle: nothing to do without the native library. */
	public void delete() {
	}
}
