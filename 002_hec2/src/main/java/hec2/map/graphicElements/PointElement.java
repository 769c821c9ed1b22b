package hec2.map.graphicElements;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.TransformMapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRSException;

import hec2.map.GraphicElement;

import java.awt.Color;
import java.awt.Graphics;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A map element at a single point, drawn as a small filled square.
 */
public class PointElement extends GraphicElement {

	private static final long serialVersionUID = -2716384451837602218L;

	/** Side of the square drawn, in pixels. */
	private static final int SIZE = 8;

	private WorldPt _point;
	/**
	 * The type label set with setElementType; null gives the localized default.
	 */
	private String _type;

	public WorldPt getPoint() {
		return _point;
	}

	public void setPoint(WorldPt point) {
		_point = point;
	}

	/**
	 * Set the label of the element's type; null brings back the localized default.
	 */
	public void setElementType(String type) {
		_type = type;
	}

	/**
	 * Return String representing the type of element.
	 */
	@Override
	public String getElementType() {
		if (_type == null) {
			return GraphicElementsI18n.getI18n(getTypeKey()).getText();
		}
		return _type;
	}

	/**
	 * The bundle key of the default type label.
	 */
	protected String getTypeKey() {
		return "GraphicElement.Point";
	}

	/**
	 * Draws a black square (yellow when selected) centred on the point.
	 */
	@Override
	public void draw(Graphics g, MapPanel mp, boolean drawSelected, boolean highlight) {
		LocalPt lp = toLocal(mp, _point);
		if (lp == null) return;
		g.setColor(drawSelected ? Color.yellow : Color.black);
		g.fillRect(lp.x - SIZE / 2, lp.y - SIZE / 2, SIZE, SIZE);
	}

	/**
	 * The pixel point of a world point given in the element's coordinate reference system, or
	 * null when there is no point or it cannot be carried to the display's system.
	 */
	protected LocalPt toLocal(MapPanel mp, WorldPt pt) {
		if (pt == null) return null;
		try {
			return new TransformMapScale(mp.scale(),
					DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(),
					getCoordinateReferenceSystem()).wp2lp(pt);
		} catch (CRSException ex) {
			Logger.getLogger(PointElement.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}

	/**
	 * Whether the point lies in the square of half side threshold (world units) around the
	 * element's point.
	 */
	@Override
	public boolean contains(WorldPt wp, double threshold) {
		if ((wp == null) || (_point == null)) return false;
		return new WorldRect(_point, threshold).contains(wp);
	}

	/**
	 * The point as a rectangle without size; empty when there is no point.
	 */
	@Override
	public WorldRect getExtents() {
		WorldRect extents = new WorldRect();
		if (_point != null) extents.add(_point);
		return extents;
	}
}
