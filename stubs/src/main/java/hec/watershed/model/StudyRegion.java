package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.DataObject;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a named area
 * of a study, given by its polygon.
 */
public class StudyRegion extends DataObject {

	private static final long serialVersionUID = 1L;

	private WorldRegion _region;

	public StudyRegion() {
	}

	public WorldRegion getRegion() {
		return _region;
	}

	public void setRegion(WorldRegion region) {
		_region = region;
	}

	/** Whether the point lies in the polygon or within the tolerance of its boundary. */
	public boolean contains(WorldPt pt, double toler) {
		if (_region == null || _region.pts.isEmpty()) {
			return false;
		}
		return _region.contains(pt) || Project.distance(pt, _region.pts, true) <= toler;
	}
}
