package hec.watershed.model;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a channel
 * modification of a stream, from a station on an upstream reach to a station on a downstream
 * reach (the same reach or the next one).
 */
public class ChannelMod extends Project {

	private static final long serialVersionUID = 1L;

	private String _streamName;
	private int _streamId = -1;
	private int _startStreamElementIndex = -1;
	private int _endStreamElementIndex = -1;
	private double _startStation;
	private double _endStation;

	public ChannelMod() {
	}

	public String getStreamName() {
		return _streamName;
	}

	public void setStreamName(String streamName) {
		_streamName = streamName;
	}

	public int getStreamId() {
		return _streamId;
	}

	public void setStreamId(int id) {
		_streamId = id;
	}

	public int getStartStreamElementIndex() {
		return _startStreamElementIndex;
	}

	public void setStartStreamElementIndex(int index) {
		_startStreamElementIndex = index;
	}

	public int getEndStreamElementIndex() {
		return _endStreamElementIndex;
	}

	public void setEndStreamElementIndex(int index) {
		_endStreamElementIndex = index;
	}

	public double getStartStation() {
		return _startStation;
	}

	public void setStartStation(double station) {
		_startStation = station;
	}

	public double getEndStation() {
		return _endStation;
	}

	public void setEndStation(double station) {
		_endStation = station;
	}

	/** Also ties the modification again to the computation point at its downstream end. */
	@Override
	public void setStreamAlignment(StreamAlignmentIfc alignment) {
		super.setStreamAlignment(alignment);
		if (getDataList() != null) {
			updateComputationPoint();
		}
	}

	/** The modified stretch on the modification's alignment, or null. */
	public WorldLine getLine() {
		return getLine(getStreamAlignment());
	}

	/**
	 * The modified stretch on the given alignment: the start reach from the start station down to
	 * the end station, or, on two reaches, down to the start reach's downstream end and on from
	 * the end reach's upstream end. Null when a reach is not on the alignment.
	 */
	public WorldLine getLine(StreamAlignmentIfc alignment) {
		if (alignment == null) {
			return null;
		}
		StreamElement start = alignment.findReach(_startStreamElementIndex);
		StreamElement end = alignment.findReach(_endStreamElementIndex);
		if (start == null || end == null) {
			return null;
		}
		if (start == end) {
			return new StreamSegmentIdentifier(start.getName(), start.getIndex(), _startStation, _endStation).getLine(alignment);
		}
		WorldLine line = new WorldLine();
		double startEnd = start.getStationByCoord(start.getLine().length());
		double endStart = end.getStationByCoord(0);
		WorldLine upper = new StreamSegmentIdentifier(start.getName(), start.getIndex(), _startStation, startEnd).getLine(alignment);
		WorldLine lower = new StreamSegmentIdentifier(end.getName(), end.getIndex(), endStart, _endStation).getLine(alignment);
		if (upper != null) {
			line.pts.addAll(upper.pts);
		}
		if (lower != null) {
			line.pts.addAll(lower.pts);
		}
		return line;
	}

	/** The point at the end station of the end reach, when the alignment is set. */
	@Override
	public WorldPt getOutletLocation() {
		StreamAlignmentIfc alignment = getStreamAlignment();
		StreamElement end = alignment == null ? null : alignment.findReach(_endStreamElementIndex);
		return end == null ? null : end.getLocationByStation(_endStation);
	}
}
