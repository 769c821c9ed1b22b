package hec.map.importer;

import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the maker's map library (hec.map.importer, served nowhere): a source of shapes
 * to import, such as a shapefile layer: its ESRI shape type, its shapes and its attribute fields.
 */
public interface ShapeSource {

	/** The ESRI shape type code (1 point, 3 polyline, 5 polygon, 8 multipoint; +10 Z, +20 M). */
	int getType();

	/** The shapes (hec.map.aishape.AiShapeObject), in record order. */
	List getShapes();

	/** The attribute fields (hec.map.aishape.AiShapeFieldDescriptor), in column order. */
	Vector getFieldDescriptors();
}
