package hec2.map.graphicElements;

import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A polygon element with a marked center point.
 */
public class CenteredPolygonElement extends PolygonElement {

	private static final long serialVersionUID = -4181717865767598584L;

	WorldPt _center = null;

	public WorldPt getCenter() {
		return _center; 
	}

	public void setCenter(WorldPt center) {
		_center = center; 
	}

	/**
	 * getElementType
	 */
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.CenteredPolygon").getText();
	}

	/**
	 * drawArea is false, so the polygon is outlined but not filled; only the center diamond is
	 * filled.
	 */
	public void draw(Graphics g, MapScale scale) {

		drawRegion(g, scale, this._polygon, ALPHA, this._fillColor, this._outlineColor, false,false);
	}

	public void draw(Graphics g, MapScale scale, boolean drawSelected) {
	  Color drawColor = this._fillColor;
		// A selected element shows a yellow center diamond.
		if (drawSelected) drawColor = Color.yellow; 
		drawRegion(g, scale, this._polygon, ALPHA, drawColor, this._outlineColor, false,false);
	}


	/**
	 * Draw the given WorldRegion with the given Graphics using the given MapScale.
	 */
	public void drawRegion(Graphics g, MapScale scale, WorldRegion wr, 
			AlphaComposite alpha, Color fillColor, Color lineColor, boolean drawNodes,
			boolean drawArea) {
		
		super.drawRegion(g,scale,wr,alpha,fillColor,lineColor,drawNodes,drawArea);
		// Runs even when super skipped the region as null or off screen, so a set center is always
		// drawn.
		drawCenter(g, scale, alpha, fillColor, lineColor);

	}
	
	/**
	 * Draws a small diamond at the center point.
	 * @param g
	 * @param scale
	 * @param alpha
	 * @param fillColor
	 * @param lineColor
	 */
	public void drawCenter(Graphics g, MapScale scale, 
			AlphaComposite alpha, Color fillColor, Color lineColor) {

		WorldPt center = getCenter();
		if (center == null) return;
		LocalPt lc = new LocalPt();

		scale.wp2lp(center, lc);
		int[] xp = new int[4];
		int[] yp = new int[4];
		// Diamond with 3-pixel half-width; a center at (100,50) gives (97,50), (100,53), (103,50),
		// (100,47).
		xp[0] = lc.x - 3;
		yp[0] = lc.y;
		xp[1] = lc.x;
		yp[1] = lc.y + 3;
		xp[2] = lc.x + 3;
		yp[2] = lc.y;
		xp[3] = lc.x;
		yp[3] = lc.y - 3;

		Graphics2D g2 = (Graphics2D) g.create();
		if (g2 != null) {
			g2.setColor(fillColor);
			if (alpha != null) {
				g2.setComposite(alpha);
			}
			g2.fillPolygon(xp, yp, xp.length);
			g2.setColor(lineColor);
			g2.drawPolygon(xp, yp, xp.length);
			g2.dispose();
		}

	}
}
