package hec2.watershed.a;

import hec.map.WorldRegion;
import hec.watershed.model.ImpactArea;

/**
 * An impact area as a feature of an exported shapefile: its polygon and the values of its
 * attribute record (name, description, and the reach and station of its index point).
 */
public class ImpactAreaFeature {

	private final ImpactArea _impactArea;

	/**
	 * @param action the export action that made this feature
	 * @param impactArea the impact area exported
	 */
	public ImpactAreaFeature(AbstractImpactAreaExportAction action, ImpactArea impactArea) {
		_impactArea = impactArea;
	}

	public String getName() {
		return _impactArea.getName();
	}

	public String getDescription() {
		return _impactArea.getDescription();
	}

	/**
	 * @return the name of the reach of the index point, or null when the area is not tied to one
	 */
	public String getStreamName() {
		return _impactArea.getStreamName();
	}

	/**
	 * @return the station of the index point on its reach
	 */
	public double getStation() {
		return _impactArea.getStation();
	}

	/**
	 * @return the polygon of the area, or null
	 */
	public WorldRegion getRegion() {
		return _impactArea.getRegion();
	}
}
