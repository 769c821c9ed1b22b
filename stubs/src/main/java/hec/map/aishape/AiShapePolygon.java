package hec.map.aishape;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Vector;

import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): a polygon shape
 * (type 5, 15, 25), one WorldRegion a ring (outer rings and holes alike), drawn as outlines.
 */
public class AiShapePolygon extends AiShapeObject {

	private final Vector<WorldRegion> _regions;

	public AiShapePolygon(int index, Vector<WorldRegion> regions) {
		super(index);
		_regions = regions;
	}

	/** The rings of the polygon, in file order. */
	public Vector<WorldRegion> getRegions() {
		return _regions;
	}

	@Override
	public WorldRect getExtents() {
		WorldRect rect = new WorldRect();
		for (WorldRegion region : _regions) {
			for (WorldPt pt : region.pts) {
				rect.add(pt);
			}
		}
		return rect;
	}

	@Override
	void draw(Graphics2D g, MapScale scale) {
		for (WorldRegion region : _regions) {
			Polygon poly = new Polygon();
			for (WorldPt pt : region.pts) {
				LocalPt lp = scale.wp2lp(pt);
				poly.addPoint(lp.x, lp.y);
			}
			g.drawPolygon(poly);
		}
	}
}
