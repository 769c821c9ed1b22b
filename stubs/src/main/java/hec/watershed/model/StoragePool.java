package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a storage
 * pool, an area that holds water, given by its polygon.
 */
public class StoragePool extends Project {

	private static final long serialVersionUID = 1L;

	private WorldRegion _region;

	public StoragePool() {
	}

	public WorldRegion getRegion() {
		return _region;
	}

	public void setRegion(WorldRegion region) {
		_region = region;
	}

	/** Whether the point lies in the pool's polygon. */
	public boolean contains(WorldPt pt) {
		return _region != null && _region.contains(pt);
	}
}
