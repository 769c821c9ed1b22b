package hec.map;

import java.awt.Graphics;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): something drawn on a map
 * panel, in world coordinates.
 */
public abstract class MapGlyph {

	private MapPanel _mapPanel;

	/** Draws the glyph with the panel's scale. */
	public abstract void draw(Graphics g, MapPanel panel);

	/** The world extents of what the glyph draws, or null when it has none. */
	public WorldRect getExtents() {
		return null;
	}

	/**
	 * Drops the named object (all objects when the name is null) from the glyph's selection. A
	 * glyph without a selection has nothing to drop; glyphs that select objects override this.
	 */
	public void clearSelection(String name) {
	}

	/**
	 * Selects the object drawn at the pixel point, adding it to the selection when add is true
	 * (otherwise it replaces the selection). Glyphs without a selection select nothing.
	 * @return true when an object of the glyph is there
	 */
	public boolean selectAt(LocalPt pt, boolean add) {
		return false;
	}

	/** The panel that shows the glyph, or null before it is added to one. */
	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	public void setMapPanel(MapPanel panel) {
		_mapPanel = panel;
	}

	/** Whether painting may go on; painting is never stopped here. */
	public static boolean isPaintOk() {
		return true;
	}

	/** Whether the glyph shows a manager (a model object of the project) rather than a layer. */
	public boolean isManagerGlyph() {
		return false;
	}
}
