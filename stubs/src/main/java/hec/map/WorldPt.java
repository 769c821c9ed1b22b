package hec.map;

import java.io.Serializable;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a point in world coordinates,
 * easting e and northing n.
 */
public class WorldPt implements Serializable {

	private static final long serialVersionUID = 1L;

	public double e;
	public double n;

	public WorldPt() {
	}

	public WorldPt(double e, double n) {
		init(e, n);
	}

	public void init(double e, double n) {
		this.e = e;
		this.n = n;
	}

	public void init(WorldPt pt) {
		init(pt.e, pt.n);
	}

	@Override
	public String toString() {
		return "(" + e + ", " + n + ")";
	}
}
