package hec.map;

import java.io.Serializable;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): an axis-aligned rectangle in
 * world coordinates. A new rectangle is empty (its minimum above its maximum) until a point or
 * rectangle is added.
 */
public class WorldRect implements Serializable {

	private static final long serialVersionUID = 1L;

	public double minE = Double.POSITIVE_INFINITY;
	public double minN = Double.POSITIVE_INFINITY;
	public double maxE = Double.NEGATIVE_INFINITY;
	public double maxN = Double.NEGATIVE_INFINITY;

	public WorldRect() {
	}

	public WorldRect(double minE, double minN, double maxE, double maxN) {
		this.minE = Math.min(minE, maxE);
		this.minN = Math.min(minN, maxN);
		this.maxE = Math.max(minE, maxE);
		this.maxN = Math.max(minN, maxN);
	}

	/** The square of the given half size around the center. */
	public WorldRect(WorldPt center, double halfSize) {
		this(center.e - halfSize, center.n - halfSize, center.e + halfSize, center.n + halfSize);
	}

	public void init(WorldRect other) {
		minE = other.minE;
		minN = other.minN;
		maxE = other.maxE;
		maxN = other.maxN;
	}

	public boolean isEmpty() {
		return minE > maxE || minN > maxN;
	}

	/** Whether the point lies inside or on the border. */
	public boolean contains(WorldPt pt) {
		return pt.e >= minE && pt.e <= maxE && pt.n >= minN && pt.n <= maxN;
	}

	/** Grows the rectangle to take in the point. */
	public void add(WorldPt pt) {
		minE = Math.min(minE, pt.e);
		minN = Math.min(minN, pt.n);
		maxE = Math.max(maxE, pt.e);
		maxN = Math.max(maxN, pt.n);
	}

	/** Grows the rectangle to take in the other one; an empty or null one adds nothing. */
	public void add(WorldRect other) {
		if (other == null || other.isEmpty()) {
			return;
		}
		minE = Math.min(minE, other.minE);
		minN = Math.min(minN, other.minN);
		maxE = Math.max(maxE, other.maxE);
		maxN = Math.max(maxN, other.maxN);
	}

	@Override
	public String toString() {
		return "[" + minE + ", " + minN + " - " + maxE + ", " + maxN + "]";
	}
}
