package hec.map;

import java.io.Serializable;
import java.util.Vector;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a polyline of world points.
 */
public class WorldLine implements Serializable {

	private static final long serialVersionUID = 1L;

	public Vector<WorldPt> pts = new Vector<>();

	/** The first point, or null for an empty line. */
	public WorldPt getFirstPt() {
		return pts.isEmpty() ? null : pts.firstElement();
	}

	/** The last point, or null for an empty line. */
	public WorldPt getLastPt() {
		return pts.isEmpty() ? null : pts.lastElement();
	}
}
