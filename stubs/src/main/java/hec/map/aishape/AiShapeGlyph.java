package hec.map.aishape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.WorldRect;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): draws a shapefile
 * layer (an AiShapeMap) on a map panel, when it is shown.
 */
public class AiShapeGlyph extends MapGlyph {

	/** The colour of the shapes, drawn without antialiasing. */
	public static final Color LAYER_COLOR = new Color(128, 64, 0);

	private final AiShapeMap _map;
	private boolean _shown = true;

	public AiShapeGlyph(AiShapeMap map) {
		_map = map;
	}

	/** The layer drawn: an AiShapeMap. */
	public Object getMap() {
		return _map;
	}

	/** The ESRI shape type of the layer. */
	public int getMapType() {
		return _map.getType();
	}

	public boolean isShown() {
		return _shown;
	}

	public void setShown(boolean shown) {
		_shown = shown;
		if (getMapPanel() != null) {
			getMapPanel().repaint();
		}
	}

	@Override
	public WorldRect getExtents() {
		return _shown ? _map.getExtent() : null;
	}

	@Override
	public void draw(Graphics g, MapPanel panel) {
		if (!_shown) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(LAYER_COLOR);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		for (Object shape : (List<?>) _map.getShapes()) {
			((AiShapeObject) shape).draw(g2, panel.scale());
		}
		g2.dispose();
	}

	@Override
	public String toString() {
		return _map.toString();
	}
}
