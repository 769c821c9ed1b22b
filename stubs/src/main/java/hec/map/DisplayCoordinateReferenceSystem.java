package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): the coordinate reference
 * system in which maps are displayed. Here maps are displayed in the coordinates of their data,
 * so the system is null (none given).
 */
public class DisplayCoordinateReferenceSystem {

	private static final DisplayCoordinateReferenceSystem DEFAULT = new DisplayCoordinateReferenceSystem();

	public static DisplayCoordinateReferenceSystem getDefault() {
		return DEFAULT;
	}

	/** The display system, null when maps are displayed in their data's coordinates. */
	public CoordinateReferenceSystem getCoordinateRefereceSystem() {
		return null;
	}
}
