package hec.map.aishape.stream;

import hec.map.importer.ShapeSource;

/**
 * Stand-in for the maker's map library (hec.map.aishape.stream, served nowhere): lets the user
 * pick a shapefile and hands it back as a loaded shape source.
 */
public interface ShapeFileSelector {

	/** @return the chosen, loaded shape source, or null when none was chosen or it does not fit */
	ShapeSource selectShapeSource();
}
