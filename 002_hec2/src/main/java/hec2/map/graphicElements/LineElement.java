/*
 * A polyline map element whose points are in the element's own coordinate reference system. draw
 * carries each point to pixels through the panel's scale and the display's default system.
 * contains measures the point's distance to each segment, and getExtents bounds the points.
 */
package hec2.map.graphicElements;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.TransformMapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRSException;

import hec2.map.GraphicElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A map element along a polyline.
 */
public class LineElement extends GraphicElement {

	private static final long serialVersionUID = 5921467032297718530L;

	/**
	 * May be null; draw and contains then do nothing, and getExtents returns an empty rectangle.
	 */
	private WorldLine _line;

	public void setLine(WorldLine line) {
		_line = line;
	}

	public WorldLine getLine() {
		return _line;
	}

	/**
	 * The colour of the line; black here.
	 */
	public Color getColor() {
		return Color.black;
	}

	/**
	 * Draws the line in its colour (yellow when selected), three pixels wide when highlighted.
	 */
	@Override
	public void draw(Graphics g, MapPanel mp, boolean drawSelected, boolean highlight) {
		if ((_line == null) || _line.pts.isEmpty()) return;
		TransformMapScale xform;
		try {
			xform = new TransformMapScale(mp.scale(),
					DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(),
					getCoordinateReferenceSystem());
		} catch (CRSException ex) {
			// When the systems cannot be matched, the error is logged and nothing is drawn.
			Logger.getLogger(LineElement.class.getName()).log(Level.SEVERE, null, ex);
			return;
		}
		int npts = _line.pts.size();
		int[] xs = new int[npts];
		int[] ys = new int[npts];
		for (int i = 0; i < npts; i++) {
			LocalPt lp = xform.wp2lp(_line.pts.get(i));
			xs[i] = lp.x;
			ys[i] = lp.y;
		}
		// Drawing on a copy keeps the colour and stroke set here from leaking into the caller's
		// Graphics; the copy is disposed below.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(drawSelected ? Color.yellow : getColor());
		if (highlight) g2.setStroke(new BasicStroke(3f));
		g2.drawPolyline(xs, ys, npts);
		g2.dispose();
	}

	/**
	 * Whether the point lies within threshold (world units) of the line.
	 */
	@Override
	public boolean contains(WorldPt wp, double threshold) {
		if ((wp == null) || (_line == null)) return false;
		for (int i = 0; i < _line.pts.size(); i++) {
			WorldPt a = _line.pts.get(i);
			// Point i is paired with point i-1; for i = 0 the pair is the first point with itself,
			// so a one-point line is tested as a single point.
			WorldPt b = _line.pts.get(Math.max(i - 1, 0));
			double de = b.e - a.e;
			double dn = b.n - a.n;
			double length2 = de * de + dn * dn;
			double t = 0.0;
			if (length2 > 0.0) {
				// Projects onto the segment and clamps to [0, 1]; e.g. a=(0,0), b=(10,0), wp=(4,3)
				// gives length2=100 and t=0.4, so the nearest point is (4,0) at distance 3.
				t = Math.max(0.0, Math.min(1.0, ((wp.e - a.e) * de + (wp.n - a.n) * dn) / length2));
			}
			if (Math.hypot(wp.e - (a.e + t * de), wp.n - (a.n + t * dn)) <= threshold) return true;
		}
		// An empty point list also lands here.
		return false;
	}

	/**
	 * The bounds of the line; empty when there is no line.
	 */
	@Override
	public WorldRect getExtents() {
		WorldRect extents = new WorldRect();
		if (_line != null) {
			for (WorldPt pt : _line.pts) {
				extents.add(pt);
			}
		}
		return extents;
	}
}
