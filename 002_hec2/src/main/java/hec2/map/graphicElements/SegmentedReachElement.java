package hec2.map.graphicElements;

import com.ixnebex.map.ReachDrawPropData;

import hec.map.MapScale;

import java.awt.Graphics;
import java.util.List;

/** SegmentedReach Element for the Map. */
public class SegmentedReachElement extends ReachElement {
	private static final long serialVersionUID = 721496101601994253L;

	/** List of graphic elements that make up the reach segments. */
	private List<CenteredPolygonElement> _segmentList = null;

	public SegmentedReachElement() {
		super();
	}
	
	/**
	 * Get the graphic elements list that make up this segmented reach.
	 * 
	 * @return the list
	 */
	public List<CenteredPolygonElement> getSegmentList() {
		return _segmentList;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setSegmentList(List<CenteredPolygonElement> list) {
		_segmentList = list;
	}

	/**
	 * Returns the element type name.
	 * 
	 * @return the type name
	 */
	@Override
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.SegmentedReach").getText();
	}

	/**
	 * Draws the additional features of the reach, then each segment
	 * filled and outlined in the outline color.
	 * 
	 * @param g
	 *            the graphics to draw on.
	 * @param mapScale
	 *            the map scale
	 * @param drawProps
	 *            the properties for drawing
	 */
	@Override
	public void drawAdditionalFeatures(Graphics g, MapScale mapScale,
			ReachDrawPropData drawProps) {
		// The base reach features are drawn first, so the segments paint over them.
		super.drawAdditionalFeatures(g, mapScale, drawProps);
		List<CenteredPolygonElement> segmentList = getSegmentList();
		// A null segment list draws no segments.
		int segmentSize = (segmentList == null) ? 0 : segmentList.size();
		for (int index = 0; index < segmentSize; index++) {
			CenteredPolygonElement segment = segmentList.get(index);
			// Each draw overwrites the segment's own colours, so segments always appear solid in
			// the reach outline colour.
			segment.setFillColor(drawProps.outlineColor);
			segment.setOutlineColor(drawProps.outlineColor);
			segment.draw(g, mapScale);
		}
	}
}
