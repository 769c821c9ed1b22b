package hec.map.aishape;

import java.awt.Graphics2D;
import java.util.Vector;

import hec.map.LocalPt;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): a polyline shape
 * (type 3, 13, 23), one WorldLine a part.
 */
public class AiShapeArc extends AiShapeObject {

	private final Vector<WorldLine> _lines;

	public AiShapeArc(int index, Vector<WorldLine> lines) {
		super(index);
		_lines = lines;
	}

	/** The parts of the polyline. */
	public Vector<WorldLine> getArcLines() {
		return _lines;
	}

	@Override
	public WorldRect getExtents() {
		WorldRect rect = new WorldRect();
		for (WorldLine line : _lines) {
			for (WorldPt pt : line.pts) {
				rect.add(pt);
			}
		}
		return rect;
	}

	@Override
	void draw(Graphics2D g, MapScale scale) {
		for (WorldLine line : _lines) {
			LocalPt last = null;
			for (WorldPt pt : line.pts) {
				LocalPt lp = scale.wp2lp(pt);
				if (last != null) {
					g.drawLine(last.x, last.y, lp.x, lp.y);
				}
				last = lp;
			}
		}
	}
}
