package hec2.map.graphicElements;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import hec2.map.GraphicElement;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class PolygonElement extends GraphicElement {
  
	private static final long serialVersionUID = -1506234966550051658L;
	// alpha is used for transparency in filled regions
	protected static final AlphaComposite ALPHA = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.4f);

	/**
	 * Static scratch arrays shared by all instances and overwritten for each node diamond.
	 */
	private static final int[] XARRAY = new int[4];
	private static final int[] YARRAY = new int[4];

	protected Color _fillColor = Color.green;
	protected Color _outlineColor = Color.red;

	WorldRegion _polygon = null;

	public void setRegion(WorldRegion polygon) {
		_polygon = polygon; 
	}

	public WorldRegion getRegion() {
		return _polygon; 
	}

	/**
	 * Return String representing the type of element.
	 */
	@Override
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.Polygon").getText();
	}

	/**
	 * Whether the point lies inside the region; threshold is not used.
	 */
	@Override
	public boolean contains(WorldPt wp, double threshold) {
		return (wp != null) && (_polygon != null) && _polygon.contains(wp);
	}
	
	public void draw(Graphics g, MapScale scale) {

		drawRegion(g, scale, this._polygon, ALPHA, this._fillColor, this._outlineColor, false,true);
	}

	public void draw(Graphics g, MapPanel mp, boolean drawSelected, boolean highlight) {
		draw(g, mp.scale(), drawSelected);
	}

	public void draw(Graphics g, MapScale scale, boolean drawSelected) {
	  Color drawColor = this._fillColor;
		if (drawSelected) drawColor = Color.yellow; 
		drawRegion(g, scale, this._polygon, ALPHA, drawColor, this._outlineColor, false,true);
	}


	/**
	 * Draw the given WorldRegion with the given Graphics using the given MapScale.
	 */
	public void drawRegion(Graphics g, MapScale scale, WorldRegion wr, 
			AlphaComposite alpha, Color fillColor, Color lineColor, boolean drawNodes,
			boolean drawArea) {
		if (wr == null) return;
		if (g == null) return;

		// first quick check to see if the region is TOTALLY off screen
		// if it is, then don't bother with the expensive stuff below
		LocalRect lr = scale.wr2lr(wr.getWorldRectBounds());
		// Both tests are made so a region that the view fully lies inside still gets drawn.
		LocalRect view = scale.getViewRect();
		if (!view.intersects(lr) && !view.contains(lr)) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g.create();

		// reused for each converted point
		LocalPt lc = new LocalPt();

		if (!wr.pts.isEmpty()) {
			int npts = wr.pts.size();
			int[] ax = new int[npts];
			int[] ay = new int[npts];

			for (int i = 0; i < npts ; i++) {
				// Painting stops partway when the thread is interrupted or painting is turned off.
				if( Thread.currentThread().isInterrupted() ) { g2.dispose(); return; }
				if( !MapGlyph.isPaintOk() ) { g2.dispose(); return; }
				WorldPt wp = wr.pts.get(i);
				scale.wp2lp( wp, lc );

				ax[i] = lc.x;
				ay[i] = lc.y;
			}

			// The fill is drawn first so the outline stays visible on top of it.
			if (drawArea) {
				g2.setColor(fillColor);
				if (g2 != null) {
					if (alpha != null) {
						g2.setComposite(alpha);
					}
					g2.fillPolygon(ax, ay, ax.length);
				}
	
			}
			g2.setColor(lineColor);
			g2.drawPolygon(ax, ay, ax.length);

		// Nodes are only drawn for a non-empty region, as 3-pixel diamonds in the current color.
		if (drawNodes) {
			//draw the nodes
			for (int i = 0; i < wr.pts.size(); i++) {
				if (Thread.currentThread().isInterrupted()) { g2.dispose(); return; }
				if (!MapGlyph.isPaintOk()) { g2.dispose(); return; }
				WorldPt wp = wr.pts.get(i);
				scale.wp2lp(wp, lc);
				XARRAY[0] = lc.x - 3;
				YARRAY[0] = lc.y;
				XARRAY[1] = lc.x;
				YARRAY[1] = lc.y + 3;
				XARRAY[2] = lc.x + 3;
				YARRAY[2] = lc.y;
				XARRAY[3] = lc.x;
				YARRAY[3] = lc.y - 3;
				g2.fillPolygon(XARRAY,YARRAY,XARRAY.length);
			}
		}
		}
		g2.dispose();
	}

	public void setFillColor(Color color) {
		this._fillColor = color;
	}

	public void setOutlineColor(Color color) {
		this._outlineColor = color;
	}
	
    /**
     * Return the extents of the GraphicElement in World coordinates.
     *
     * @return wr
     */
    public WorldRect getExtents() {
    	// Requires a region to have been set with setRegion.
    	return this._polygon.getWorldRectBounds();
    }

}
