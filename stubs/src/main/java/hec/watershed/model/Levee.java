package hec.watershed.model;

import hec.map.WorldLine;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a levee, given
 * by its own line or by the stream stretches it follows on one bank at an average offset.
 */
public class Levee extends Project {

	private static final long serialVersionUID = 1L;

	private final List<StreamSegmentIdentifier> _streamSegments = new ArrayList<StreamSegmentIdentifier>();
	private int _upstreamElementIndex = -1;
	private int _downstreamElementIndex = -1;
	private boolean _followsStream;
	private double _aveOffset;
	private int _bank;
	private WorldLine _line;

	public Levee() {
	}

	/** The live list of the stream stretches the levee follows. */
	public List<StreamSegmentIdentifier> getStreamSegmentList() {
		return _streamSegments;
	}

	/** Replaces the stretches with those of the list (the list itself is not kept). */
	public void setStreamSegmentList(List<StreamSegmentIdentifier> segments) {
		_streamSegments.clear();
		if (segments != null) {
			_streamSegments.addAll(segments);
		}
	}

	public int getUpstreamElementIndex() {
		return _upstreamElementIndex;
	}

	public void setUpstreamElementIndex(int index) {
		_upstreamElementIndex = index;
	}

	public int getDownstreamElementIndex() {
		return _downstreamElementIndex;
	}

	public void setDownstreamElementIndex(int index) {
		_downstreamElementIndex = index;
	}

	public boolean followsStream() {
		return _followsStream;
	}

	public void setFollowsStream(boolean follows) {
		_followsStream = follows;
	}

	public double getAveOffset() {
		return _aveOffset;
	}

	public void setAveOffset(double offset) {
		_aveOffset = offset;
	}

	/** The bank: 1 or -1 (the side of the stream), 0 when not set. */
	public int getBank() {
		return _bank;
	}

	public void setBank(int bank) {
		_bank = bank;
	}

	public void setLine(WorldLine line) {
		_line = line;
	}

	/** The levee's own line, or the line of its stretches on its alignment, or null. */
	public WorldLine getLine() {
		return getLine(getStreamAlignment());
	}

	/**
	 * The levee's own line; without one, its stretches on the given alignment joined into one
	 * line (null when none of them is found).
	 */
	public WorldLine getLine(StreamAlignmentIfc alignment) {
		if (_line != null) {
			return _line;
		}
		WorldLine line = new WorldLine();
		for (StreamSegmentIdentifier segment : _streamSegments) {
			WorldLine part = segment.getLine(alignment);
			if (part != null) {
				line.pts.addAll(part.pts);
			}
		}
		return line.pts.isEmpty() ? null : line;
	}
}
