package hec.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a panel that draws its glyphs,
 * in the order added, with a scale fitted to the extents of all of them. A left click goes to the
 * panel's map tool; without one it selects the object clicked (shift adds to the selection).
 */
public class MapPanel extends JPanel {

	private final List<MapGlyph> _glyphs = new ArrayList<>();
	private final MapScale _scale = new MapScale();
	private MapToolSet _toolSet;
	private MapTool _mapTool;

	public MapPanel() {
		setBackground(Color.white);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					click(e);
				}
			}
		});
	}

	private void click(MouseEvent e) {
		if (_mapTool != null) {
			_mapTool.mouseClicked(this, e);
		} else {
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			boolean found = false;
			for (int i = _glyphs.size() - 1; i >= 0; i--) {
				if (!found) {
					found = _glyphs.get(i).selectAt(pt, e.isShiftDown());
				} else if (!e.isShiftDown()) {
					_glyphs.get(i).clearSelection(null);
				}
			}
		}
		repaint();
	}

	public void addGlyph(MapGlyph glyph) {
		_glyphs.add(glyph);
		glyph.setMapPanel(this);
		zoomToExtents();
	}

	public void removeGlyph(MapGlyph glyph) {
		if (_glyphs.remove(glyph)) {
			glyph.setMapPanel(null);
			zoomToExtents();
		}
	}

	public List<MapGlyph> glyphList() {
		return Collections.unmodifiableList(_glyphs);
	}

	/** The glyphs that show managers. */
	public List<MapGlyph> managerGlyphList() {
		List<MapGlyph> list = new ArrayList<>();
		for (MapGlyph glyph : _glyphs) {
			if (glyph.isManagerGlyph()) {
				list.add(glyph);
			}
		}
		return list;
	}

	/** The first glyph of the named class or of a subclass of it, or null. */
	public MapGlyph findGlyphOfClass(String className) {
		for (MapGlyph glyph : _glyphs) {
			for (Class<?> c = glyph.getClass(); c != null; c = c.getSuperclass()) {
				if (c.getName().equals(className)) {
					return glyph;
				}
			}
		}
		return null;
	}

	public MapScale scale() {
		return _scale;
	}

	/** The component on which the map is drawn. */
	public Component viewport() {
		return this;
	}

	public MapToolSet getToolSet() {
		return _toolSet;
	}

	public void setToolSet(MapToolSet toolSet) {
		_toolSet = toolSet;
	}

	/** Makes the tool the one that gets the clicks (null: clicks select); the one before is reset. */
	public void setMapTool(MapTool tool) {
		if (_mapTool != null) {
			_mapTool.reset();
		}
		_mapTool = tool;
		repaint();
	}

	/** Fits the scale to the extents of all glyphs and repaints. */
	public void zoomToExtents() {
		fitScale();
		repaint();
	}

	private void fitScale() {
		WorldRect extents = new WorldRect();
		for (MapGlyph glyph : _glyphs) {
			extents.add(glyph.getExtents());
		}
		_scale.setView(extents, getWidth(), getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		fitScale();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (MapGlyph glyph : new ArrayList<>(_glyphs)) {
			glyph.draw(g2, this);
		}
		if (_mapTool != null) {
			_mapTool.draw(g2, this);
		}
		g2.dispose();
	}
}
