package hec.map;

import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a map scale for points given
 * in another coordinate reference system than the display's. No reprojection is available here:
 * points are used as they are when the two systems are equal or either is unknown (null), and any
 * other pair is refused.
 */
public class TransformMapScale {

	private final MapScale _scale;

	/**
	 * @param displayCrs the system of the map's scale
	 * @param dataCrs the system of the points to convert
	 * @throws CRSException when points cannot be carried from the data system to the display one
	 */
	public TransformMapScale(MapScale scale, CoordinateReferenceSystem displayCrs,
			CoordinateReferenceSystem dataCrs) throws CRSException {
		if (displayCrs != null && dataCrs != null && !displayCrs.equals(dataCrs)) {
			throw new CRSException("No transform from " + dataCrs.getName() + " to " + displayCrs.getName());
		}
		_scale = scale;
	}

	/** The pixel point of the world point given in the data system. */
	public LocalPt wp2lp(WorldPt wp) {
		return _scale.wp2lp(wp);
	}
}
