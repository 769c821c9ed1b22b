package hec2.map.graphicElements;

import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamSegment;

import java.io.Serializable;

/**
 * The stretch of a stream reach that a reservoir lies on, between two stations of the reach.
 */
public class WatStreamSegment implements Serializable {

	private static final long serialVersionUID = -3320958132746519186L;

	private final String _reachName;
	private final double _upStation;
	private final double _downStation;

	/**
	 * @param segment the reservoir's stream segment, whose stations are kept
	 * @param reachName the name of the segment's reach on the stream alignment
	 */
	public WatStreamSegment(StreamSegment segment, String reachName) {
		_reachName = reachName;
		_upStation = segment.upStation;
		_downStation = segment.downStation;
	}

	/**
	 * Whether the point lies within threshold (world units) of the aligned reach, next to a
	 * station between the segment's stations.
	 * @param streamAlignmentContainer the alignment holding the reach; null contains nothing
	 */
	public boolean contains(WorldPt pt, double threshold, StreamAlignmentContainer streamAlignmentContainer) {
		if ((pt == null) || (streamAlignmentContainer == null)) return false;
		StreamElement reach = streamAlignmentContainer.findReach(_reachName);
		if (reach == null) return false;
		double distance = Math.abs(reach.getLine().getNearestLocationSigned(pt, null));
		if (Double.isNaN(distance) || (distance > threshold)) return false;
		double station = reach.getStationByLocation(pt);
		return (station >= _downStation) && (station <= _upStation);
	}
}
