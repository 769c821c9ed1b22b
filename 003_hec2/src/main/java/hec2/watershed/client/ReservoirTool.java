package hec2.watershed.client;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.DataObject;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.ArrayList;
import java.util.List;

/**
 * Study map tool: clicks give the corners of a reservoir's pool, a double click adds it to the
 * study's condition. Where a reach of the stream alignment crosses the pool's edge it gets a
 * node: an inflow node where the stream flows in, an outflow node where it flows out.
 */
public class ReservoirTool extends StudyMapTool {

	public ReservoirTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.Reservoir").getText(), Reservoir.class, 0, 3);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		WorldRegion rgn = region(pts);
		List<Node> inflow = new ArrayList<>();
		List<Node> outflow = new ArrayList<>();
		if (study.getAlignment() != null) {
			for (StreamElement reach : study.getAlignment().getElementVector()) {
				addCrossings(study, reach, rgn, inflow, outflow);
			}
		}
		return study.createReservoir(rgn, inflow, outflow, 0.0, null, "");
	}

	/** Adds a node for each point where the reach line crosses the edge of the region. */
	private static void addCrossings(StudyIfc study, StreamElement reach, WorldRegion rgn, List<Node> inflow,
			List<Node> outflow) {
		StreamPolyLine line = reach.getLine();
		int n = rgn.pts.size();
		for (int k = 1; k < line.pts.size(); k++) {
			WorldPt a = line.pts.get(k - 1);
			WorldPt b = line.pts.get(k);
			for (int m = 0; m < n; m++) {
				WorldPt c = rgn.pts.get(m);
				WorldPt d = rgn.pts.get((m + 1) % n);
				double denom = (b.e - a.e) * (d.n - c.n) - (b.n - a.n) * (d.e - c.e);
				if (denom == 0.0) {
					continue;
				}
				double t = ((c.e - a.e) * (d.n - c.n) - (c.n - a.n) * (d.e - c.e)) / denom;
				double u = ((c.e - a.e) * (b.n - a.n) - (c.n - a.n) * (b.e - a.e)) / denom;
				if (t < 0.0 || t >= 1.0 || u < 0.0 || u > 1.0) {
					continue;
				}
				WorldPt pt = new WorldPt(a.e + t * (b.e - a.e), a.n + t * (b.n - a.n));
				// the line enters the region here when it is inside just after the crossing; the
				// flow runs along the line unless the reach is reversed
				double after = Math.min(t + 1e-6, 1.0);
				boolean entersAlongLine = rgn.contains(new WorldPt(a.e + after * (b.e - a.e), a.n + after * (b.n - a.n)));
				boolean flowsIn = entersAlongLine != reach.isReversed();
				(flowsIn ? inflow : outflow).add(streamNode(study, reach, pt));
			}
		}
	}
}
