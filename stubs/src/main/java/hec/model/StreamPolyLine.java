package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): the polyline of a stream
 * reach, measured by the distance along it from its first point (its "coordinate").
 */
public class StreamPolyLine extends WorldLine {

	private static final long serialVersionUID = 1L;

	/** The point of the line nearest to a given point, with where it lies. */
	static final class Nearest {
		/** Distance along the line. */
		double coord;
		/** Distance from the given point. */
		double distance;
		/** Positive when the given point lies left of the line's direction. */
		double side;
		WorldPt pt = new WorldPt();
	}

	/** The length of the line. */
	public double length() {
		double length = 0.0;
		for (int i = 1; i < pts.size(); i++) {
			length += Math.hypot(pts.get(i).e - pts.get(i - 1).e, pts.get(i).n - pts.get(i - 1).n);
		}
		return length;
	}

	/**
	 * Puts into out the point at the given distance along the line, kept between its ends. An
	 * empty line leaves out as it is.
	 */
	public void getLocationByCoord(double coord, WorldPt out) {
		if (pts.isEmpty()) {
			return;
		}
		double along = 0.0;
		for (int i = 1; i < pts.size(); i++) {
			WorldPt a = pts.get(i - 1);
			WorldPt b = pts.get(i);
			double segment = Math.hypot(b.e - a.e, b.n - a.n);
			if (coord <= along + segment && segment > 0.0) {
				double t = Math.max(0.0, (coord - along) / segment);
				out.init(a.e + t * (b.e - a.e), a.n + t * (b.n - a.n));
				return;
			}
			along += segment;
		}
		out.init(coord <= 0.0 ? pts.firstElement() : pts.lastElement());
	}

	/**
	 * The distance along the line of its point nearest to the given point, or
	 * Double.NEGATIVE_INFINITY for an empty line.
	 */
	public double getCoordByLocation(WorldPt pt) {
		Nearest nearest = nearest(pt);
		return nearest == null ? Double.NEGATIVE_INFINITY : nearest.coord;
	}

	/**
	 * The distance from the line to the given point, positive when the point lies left of the
	 * line (looking from its first point to its last) and negative when right. The nearest point
	 * of the line goes into nearestOut. An empty line gives Double.NaN.
	 */
	public double getNearestLocationSigned(WorldPt pt, WorldPt nearestOut) {
		Nearest nearest = nearest(pt);
		if (nearest == null) {
			return Double.NaN;
		}
		if (nearestOut != null) {
			nearestOut.init(nearest.pt);
		}
		return nearest.side < 0.0 ? -nearest.distance : nearest.distance;
	}

	/** The point of the line nearest to the given point, or null for an empty line. */
	Nearest nearest(WorldPt pt) {
		if (pts.isEmpty()) {
			return null;
		}
		Nearest best = new Nearest();
		best.pt.init(pts.firstElement());
		best.distance = pts.size() == 1 ? Math.hypot(pt.e - best.pt.e, pt.n - best.pt.n) : Double.POSITIVE_INFINITY;
		double along = 0.0;
		for (int i = 1; i < pts.size(); i++) {
			WorldPt a = pts.get(i - 1);
			WorldPt b = pts.get(i);
			double de = b.e - a.e;
			double dn = b.n - a.n;
			double length2 = de * de + dn * dn;
			double segment = Math.sqrt(length2);
			double t = 0.0;
			if (length2 > 0.0) {
				t = Math.max(0.0, Math.min(1.0, ((pt.e - a.e) * de + (pt.n - a.n) * dn) / length2));
			}
			double e = a.e + t * de;
			double n = a.n + t * dn;
			double distance = Math.hypot(pt.e - e, pt.n - n);
			if (distance < best.distance) {
				best.distance = distance;
				best.coord = along + t * segment;
				best.side = de * (pt.n - a.n) - dn * (pt.e - a.e);
				best.pt.init(e, n);
			}
			along += segment;
		}
		return best;
	}
}
