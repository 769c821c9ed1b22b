package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a polygon of world points,
 * closed from the last point back to the first.
 */
public class WorldRegion implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public Vector<WorldPt> pts = new Vector<>();

	/** The bounding rectangle of the points; empty for a region without points. */
	public WorldRect getWorldRectBounds() {
		WorldRect bounds = new WorldRect();
		for (WorldPt pt : pts) {
			bounds.add(pt);
		}
		return bounds;
	}

	/** Whether the point lies inside the polygon (even-odd rule). */
	public boolean contains(WorldPt pt) {
		boolean inside = false;
		int npts = pts.size();
		for (int i = 0, j = npts - 1; i < npts; j = i++) {
			WorldPt a = pts.get(i);
			WorldPt b = pts.get(j);
			if ((a.n > pt.n) != (b.n > pt.n)
					&& pt.e < (b.e - a.e) * (pt.n - a.n) / (b.n - a.n) + a.e) {
				inside = !inside;
			}
		}
		return inside;
	}

	/** A copy with copies of the points. */
	@Override
	public Object clone() {
		WorldRegion copy = new WorldRegion();
		for (WorldPt pt : pts) {
			copy.pts.add(new WorldPt(pt.e, pt.n));
		}
		return copy;
	}
}
