package hec.map.aishape;

import java.awt.Graphics2D;

import hec.map.MapScale;
import hec.map.WorldRect;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): one shape (a
 * record of the .shp file) with its attribute record from the .dbf file.
 */
public abstract class AiShapeObject {

	private final int _index;
	private AiShapeAttribute _attribute = new AiShapeAttribute(new Field[0]);

	protected AiShapeObject(int index) {
		_index = index;
	}

	/** The record's place in the file, from 0. */
	public int getIndex() {
		return _index;
	}

	/** The attribute record (no fields when the shapefile has no .dbf). */
	public AiShapeAttribute getAttribute() {
		return _attribute;
	}

	void setAttribute(AiShapeAttribute attribute) {
		_attribute = attribute;
	}

	/** The world extents of the shape. */
	public abstract WorldRect getExtents();

	/** Draws the shape with the scale of a map panel. */
	abstract void draw(Graphics2D g, MapScale scale);
}
