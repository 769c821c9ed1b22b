package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A map window: a map panel showing a glyph for each manager displayed in it. A manager that is
 * a glyph shows itself; a stream alignment is shown through a StreamAlignmentGlyph.
 */
public class MapSchematic extends JPanel {

	private final MapPanel _mapPanel = new MapPanel();
	private final List<Manager> _managers = new ArrayList<>();

	public MapSchematic() {
		super(new BorderLayout());
		add(_mapPanel, BorderLayout.CENTER);
	}

	/**
	 * @return the map panel
	 */
	public MapPanel getMapPanel() {
		return _mapPanel;
	}

	/**
	 * @return the first manager displayed, or null
	 */
	public Manager getManager() {
		return _managers.isEmpty() ? null : _managers.get(0);
	}

	/**
	 * @return true when the manager is displayed here
	 */
	public boolean showsManager(Manager manager) {
		return _managers.contains(manager);
	}

	/**
	 * Displays a manager: adds its glyph (the map zooms to the extents of all glyphs).
	 */
	public void addManager(Manager manager) {
		if (showsManager(manager)) {
			return;
		}
		_managers.add(manager);
		MapGlyph glyph = null;
		if (manager instanceof MapGlyph) {
			glyph = (MapGlyph) manager;
		} else if (manager instanceof StreamAlignmentIfc) {
			glyph = new StreamAlignmentGlyph((StreamAlignmentIfc) manager);
		}
		if (glyph != null) {
			_mapPanel.addGlyph(glyph);
		}
		paintMap();
	}

	/**
	 * Repaints the map.
	 */
	public void paintMap() {
		_mapPanel.repaint();
	}
}
