package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface2;
import hec.map.MapPanel;
import hec.map.MapTool;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.StudyIfc;

import hec2.map.GraphicElement;
import hec2.map.GraphicElementGlyph;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A map window: a map panel showing a glyph for each manager displayed in it. A manager that is
 * a glyph shows itself; a stream alignment is shown through a StreamAlignmentGlyph and a study
 * through a StudySystemMapGlyph. The tool bar
 * offers the map tools of the displayed managers that are map objects (MapObjectInterface2),
 * after a Select button that makes clicks select objects again. A right-click on a map element
 * of a GraphicElementGlyph goes to the registered MapMouseHandlers (the popup of all selected
 * elements when the element is one of several selected), as does a double-click on one. The
 * popup menu of a reach of a stream alignment (a right-click near it) renames the reach.
 */
public class MapSchematic extends JPanel {

	/** How near (pixels) to a reach a right-click shows the reach's popup menu. */
	private static final int REACH_TOLERANCE = 5;

	private final MapPanel _mapPanel = new MapPanel();
	private final List<Manager> _managers = new ArrayList<>();
	private final List<MapTool> _tools = new ArrayList<>();
	private final JToolBar _toolBar = new JToolBar();
	private final ButtonGroup _toolButtons = new ButtonGroup();
	private final List<MapMouseHandler> _mouseHandlers = new ArrayList<>();

	public MapSchematic() {
		super(new BorderLayout());
		_toolBar.setFloatable(false);
		_toolBar.setVisible(false);
		addToolButton(ClientI18n.getI18n("MapSchematic.Select").getText(), null).setSelected(true);
		add(_toolBar, BorderLayout.NORTH);
		add(_mapPanel, BorderLayout.CENTER);
		_mapPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!elementClick(e)) {
					reachPopup(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (!elementClick(e)) {
					reachPopup(e);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				elementClick(e);
			}
		});
	}

	/**
	 * Registers a handler of the clicks on the map elements shown; handlers are asked in the order
	 * registered until one handles the click.
	 */
	public void addMapMouseHandler(MapMouseHandler handler) {
		if (handler != null && !_mouseHandlers.contains(handler)) {
			_mouseHandlers.add(handler);
		}
	}

	/**
	 * Hands a popup trigger or a left double-click on a map element to the mouse handlers. A popup
	 * on an element that is not selected selects it alone first.
	 * @return true when a handler handled the click
	 */
	private boolean elementClick(MouseEvent e) {
		boolean popup = e.getID() != MouseEvent.MOUSE_CLICKED && e.isPopupTrigger();
		boolean doubleClick = e.getID() == MouseEvent.MOUSE_CLICKED && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2;
		if (_mouseHandlers.isEmpty() || !(popup || doubleClick)) {
			return false;
		}
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		List<MapGlyph> glyphs = _mapPanel.glyphList();
		for (int i = glyphs.size() - 1; i >= 0; i--) {
			GraphicElement element = glyphs.get(i) instanceof GraphicElementGlyph ? ((GraphicElementGlyph) glyphs.get(i)).elementAt(pt) : null;
			if (element == null) {
				continue;
			}
			GraphicElementGlyph glyph = (GraphicElementGlyph) glyphs.get(i);
			if (popup && !glyph.getSelectedElements().contains(element)) {
				glyph.selectAt(pt, false);
				paintMap();
			}
			List<GraphicElement> selected = glyph.getSelectedElements();
			for (MapMouseHandler handler : new ArrayList<>(_mouseHandlers)) {
				if (doubleClick ? handler.objectDoubleClick(element, pt)
						: selected.size() > 1 ? handler.objectPopupMenu(selected.toArray(new NamedType[0]), pt)
						: handler.objectPopupMenu(element, pt)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * On a popup trigger near a reach of a stream alignment shown, shows the menu that renames it
	 * with the renamer of the current project's kind.
	 */
	private void reachPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		WorldPt click = new WorldPt();
		_mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()), click);
		for (MapGlyph glyph : _mapPanel.glyphList()) {
			WorldPt near = new WorldPt();
			StreamElement reach = glyph instanceof StreamAlignmentGlyph ? ((StreamAlignmentGlyph) glyph).getMap().findNearestReach(click, near) : null;
			LocalPt at = reach == null ? null : _mapPanel.scale().wp2lp(near);
			if (at != null && Math.hypot(at.x - e.getX(), at.y - e.getY()) <= REACH_TOLERANCE) {
				JPopupMenu menu = new JPopupMenu();
				JMenuItem rename = menu.add(ClientI18n.getI18n("MapSchematic.RenameStream").createMenuItem());
				rename.addActionListener(a -> StreamRenamer.getRenamer(_mapPanel).renameStreamElement(reach));
				menu.show(_mapPanel, e.getX(), e.getY());
				return;
			}
		}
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
