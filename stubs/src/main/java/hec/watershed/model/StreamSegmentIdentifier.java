package hec.watershed.model;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.io.Serializable;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a stretch of
 * one stream reach between two stations.
 */
public class StreamSegmentIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	public String streamName;
	public int streamIndex;
	public double startStation;
	public double endStation;

	public StreamSegmentIdentifier() {
	}

	public StreamSegmentIdentifier(String reach, int index, double staStart, double staEnd) {
		streamName = reach;
		streamIndex = index;
		startStation = staStart;
		endStation = staEnd;
	}

	/** The reach of the stretch on the alignment, by name, else by index; null when missing. */
	public StreamElement findReach(StreamAlignmentIfc alignment) {
		if (alignment == null) {
			return null;
		}
		StreamElement reach = streamName == null ? null : alignment.findReach(streamName);
		return reach != null ? reach : alignment.findReach(streamIndex);
	}

	/**
	 * The part of the reach line between the two stations, from the start station to the end
	 * station; null when the reach is not on the alignment.
	 */
	public WorldLine getLine(StreamAlignmentIfc alignment) {
		StreamElement reach = findReach(alignment);
		if (reach == null || reach.getLine().pts.isEmpty()) {
			return null;
		}
		double from = reach.getCoordByStation(startStation);
		double to = reach.getCoordByStation(endStation);
		WorldLine line = new WorldLine();
		line.pts.add(reach.getLocationByStation(startStation));
		// the vertices strictly between the two coordinates, in the direction from -> to
		java.util.List<WorldPt> pts = reach.getLine().pts;
		double[] coords = new double[pts.size()];
		for (int i = 1; i < pts.size(); i++) {
			coords[i] = coords[i - 1] + Math.hypot(pts.get(i).e - pts.get(i - 1).e, pts.get(i).n - pts.get(i - 1).n);
		}
		if (from <= to) {
			for (int i = 0; i < pts.size(); i++) {
				if (coords[i] > from && coords[i] < to) {
					line.pts.add(new WorldPt(pts.get(i).e, pts.get(i).n));
				}
			}
		} else {
			for (int i = pts.size() - 1; i >= 0; i--) {
				if (coords[i] < from && coords[i] > to) {
					line.pts.add(new WorldPt(pts.get(i).e, pts.get(i).n));
				}
			}
		}
		line.pts.add(reach.getLocationByStation(endStation));
		return line;
	}

	@Override
	public String toString() {
		return streamName + " " + startStation + "-" + endStation;
	}
}
