package hec.watershed.model;

import hec.map.WorldPt;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): holds a
 * study's computation points.
 */
public interface ComputationPointContainer {

	/**
	 * Adds a computation point at the location (placed on the nearest stream reach when there is
	 * an alignment).
	 * @param updateCondition true to tie the study's projects to the new point
	 * @return the new point, or null
	 */
	ComputationPoint addCompPt(WorldPt pt, boolean updateCondition, String name, String description);

	/** The point nearest to pt within the tolerance, or null. */
	ComputationPoint findCompPt(WorldPt pt, double toler);

	/**
	 * The point of that id; when there is none, the point nearest to (x, y) within a small
	 * tolerance, or null.
	 */
	ComputationPoint findCompPt(int id, double x, double y);
}
