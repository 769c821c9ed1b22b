package hec2.map;

import com.ixnebex.map.ReachDrawPropData;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hec2.map.graphicElements.ReachElement;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the GraphicElements of a plugin on a map panel: draws them in the order added (the
 * selected ones drawn as selected; a reach also with its additional features, such as the
 * segments of a segmented reach, in black), finds the elements drawn at a pixel point and keeps a
 * selection of them. A map window routes the right-clicks and double-clicks on these elements to
 * its MapMouseHandlers.
 */
public class GraphicElementGlyph extends MapGlyph {

	/** How near (pixels) to an element a click hits it. */
	public static final int PIXEL_TOLERANCE = 5;

	private final List<GraphicElement> _elements = new ArrayList<GraphicElement>();
	private final List<GraphicElement> _selected = new ArrayList<GraphicElement>();
	private final ReachDrawPropData _reachProps = new ReachDrawPropData();

	/**
	 * Adds an element on top of those added before.
	 */
	public void addElement(GraphicElement element) {
		if (element != null && !_elements.contains(element)) {
			_elements.add(element);
		}
	}

	@Override
	public void draw(Graphics g, MapPanel panel) {
		for (GraphicElement element : _elements) {
			element.draw(g, panel, _selected.contains(element), false);
			if (element instanceof ReachElement) {
				((ReachElement) element).drawAdditionalFeatures(g, panel.scale(), _reachProps);
			}
		}
	}

	@Override
	public WorldRect getExtents() {
		WorldRect extents = new WorldRect();
		for (GraphicElement element : _elements) {
			extents.add(element.getExtents());
		}
		return extents.isEmpty() ? null : extents;
	}

	/**
	 * @return the topmost element drawn within PIXEL_TOLERANCE of the pixel point, or null
	 */
	public GraphicElement elementAt(LocalPt pt) {
		MapPanel panel = getMapPanel();
		if (panel == null || pt == null) {
			return null;
		}
		WorldPt wp = new WorldPt();
		WorldPt edge = new WorldPt();
		panel.scale().lp2wp(pt, wp);
		panel.scale().lp2wp(new LocalPt(pt.x + PIXEL_TOLERANCE, pt.y), edge);
		double tolerance = Math.abs(edge.e - wp.e);
		for (int i = _elements.size() - 1; i >= 0; i--) {
			if (_elements.get(i).contains(wp, tolerance)) {
				return _elements.get(i);
			}
		}
		return null;
	}

	@Override
	public boolean selectAt(LocalPt pt, boolean add) {
		GraphicElement element = elementAt(pt);
		if (!add) {
			_selected.clear();
		}
		if (element != null && !_selected.contains(element)) {
			_selected.add(element);
		}
		return element != null;
	}

	/**
	 * @return the selected elements, in the order selected
	 */
	public List<GraphicElement> getSelectedElements() {
		return new ArrayList<GraphicElement>(_selected);
	}

	@Override
	public void clearSelection(String name) {
		_selected.removeIf(element -> name == null || name.equals(element.getName()));
	}
}
