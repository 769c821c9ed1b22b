package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface2;
import hec.map.MapPanel;
import hec.map.MapTool;
import hec.map.MapToolSet;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.StudyIfc;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A map window: a map panel showing a glyph for each manager displayed in it. A manager that is
 * a glyph shows itself; a stream alignment is shown through a StreamAlignmentGlyph and a study
 * through a StudySystemMapGlyph. The tool bar
 * offers the map tools of the displayed managers that are map objects (MapObjectInterface2),
 * after a Select button that makes clicks select objects again.
 */
public class MapSchematic extends JPanel {

	private final MapPanel _mapPanel = new MapPanel();
	private final List<Manager> _managers = new ArrayList<>();
	private final List<MapTool> _tools = new ArrayList<>();
	private final JToolBar _toolBar = new JToolBar();
	private final ButtonGroup _toolButtons = new ButtonGroup();

	public MapSchematic() {
		super(new BorderLayout());
		_toolBar.setFloatable(false);
		_toolBar.setVisible(false);
		addToolButton(bz.getI18n("MapSchematic.Select").getText(), null).setSelected(true);
		add(_toolBar, BorderLayout.NORTH);
		add(_mapPanel, BorderLayout.CENTER);
	}

	private JToggleButton addToolButton(String name, MapTool tool) {
		JToggleButton button = new JToggleButton(name);
		button.setName(name);
		button.addActionListener(e -> _mapPanel.setMapTool(tool));
		_toolButtons.add(button);
		_toolBar.add(button);
		return button;
	}

	/**
	 * Offers the tools of the set (those not offered yet) on the tool bar.
	 */
	private void addTools(MapToolSet toolSet) {
		if (toolSet == null) {
			return;
		}
		if (_mapPanel.getToolSet() == null) {
			_mapPanel.setToolSet(toolSet);
		}
		for (Object o : toolSet.getMapTools()) {
			if (o instanceof MapTool && !_tools.contains(o)) {
				MapTool tool = (MapTool) o;
				_tools.add(tool);
				addToolButton(tool.getName(), tool);
				_toolBar.setVisible(true);
			}
		}
	}

	/**
	 * Removes the objects selected on the map, each through the offered tool of its kind.
	 * @return true when an object was removed
	 */
	public boolean removeSelected() {
		boolean removed = false;
		for (MapTool tool : _tools) {
			removed |= tool.removeSelected(_mapPanel);
		}
		paintMap();
		return removed;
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
		} else if (manager instanceof StudyIfc) {
			glyph = new StudySystemMapGlyph((StudyIfc) manager);
		}
		if (glyph != null) {
			_mapPanel.addGlyph(glyph);
		}
		if (manager instanceof MapObjectInterface2) {
			addTools(((MapObjectInterface2) manager).getMapTools());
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
