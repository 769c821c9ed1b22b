package hec.map.aishape;

import java.awt.Graphics2D;
import java.util.Vector;

import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): a point shape
 * (type 1, 11, 21) or a multipoint shape (type 8, 18, 28), drawn as small squares.
 */
public class AiShapePoint extends AiShapeObject {

	private final Vector<WorldPt> _points;

	public AiShapePoint(int index, Vector<WorldPt> points) {
		super(index);
		_points = points;
	}

	/** The (first) point, or null for a multipoint without points. */
	public WorldPt getLocation() {
		return _points.isEmpty() ? null : _points.get(0);
	}

	/** All points: one for a point shape. */
	public Vector<WorldPt> getPoints() {
		return _points;
	}

	@Override
	public WorldRect getExtents() {
		WorldRect rect = new WorldRect();
		for (WorldPt pt : _points) {
			rect.add(pt);
		}
		return rect;
	}

	@Override
	void draw(Graphics2D g, MapScale scale) {
		for (WorldPt pt : _points) {
			LocalPt lp = scale.wp2lp(pt);
			g.fillRect(lp.x - 3, lp.y - 3, 7, 7);
		}
	}
}
