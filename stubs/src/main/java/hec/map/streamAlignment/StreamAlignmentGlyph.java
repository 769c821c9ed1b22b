package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Stand-in for the maker's map library (hec.map.streamAlignment, served nowhere): draws the
 * reaches of a stream alignment as blue lines labelled with their names.
 */
public class StreamAlignmentGlyph extends MapGlyph {

	private final StreamAlignmentIfc _map;

	public StreamAlignmentGlyph(StreamAlignmentIfc map) {
		_map = map;
	}

	/** The alignment shown. */
	public StreamAlignmentIfc getMap() {
		return _map;
	}

	/** The alignment shown when it is a StreamAlignment, else null. */
	public StreamAlignment getStreamAlignment() {
		return _map instanceof StreamAlignment ? (StreamAlignment) _map : null;
	}

	public StreamElement findReach(String name) {
		return _map.findReach(name);
	}

	@Override
	public boolean isManagerGlyph() {
		return true;
	}

	@Override
	public WorldRect getExtents() {
		WorldRect extents = new WorldRect();
		for (StreamElement reach : _map.getElementVector()) {
			for (WorldPt pt : reach.getLine().pts) {
				extents.add(pt);
			}
		}
		return extents.isEmpty() ? null : extents;
	}

	@Override
	public void draw(Graphics g, MapPanel panel) {
		MapScale scale = panel.scale();
		LocalPt lp = new LocalPt();
		g.setColor(Color.blue);
		for (StreamElement reach : _map.getElementVector()) {
			if (!isPaintOk()) {
				return;
			}
			StreamPolyLine line = reach.getLine();
			int npts = line.pts.size();
			if (npts == 0) {
				continue;
			}
			int[] xs = new int[npts];
			int[] ys = new int[npts];
			for (int i = 0; i < npts; i++) {
				scale.wp2lp(line.pts.get(i), lp);
				xs[i] = lp.x;
				ys[i] = lp.y;
			}
			g.drawPolyline(xs, ys, npts);
			if (reach.getName() != null) {
				WorldPt middle = new WorldPt();
				line.getLocationByCoord(line.length() / 2.0, middle);
				scale.wp2lp(middle, lp);
				g.drawString(reach.getName(), lp.x + 4, lp.y - 4);
			}
		}
	}
}
