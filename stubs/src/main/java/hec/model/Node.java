package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): a model node at a
 * location, optionally placed on a stream reach at a coordinate and station.
 */
public class Node extends NamedType {

	private static final long serialVersionUID = 1L;

	private final transient Object _owner;
	private WorldPt _location;
	private String _streamName;
	private int _streamIndex = -1;
	private transient StreamElement _stream;
	private double _streamCoord;
	private double _streamStation;

	/**
	 * @param owner the object the node belongs to, may be null
	 */
	public Node(Object owner, int index) {
		_owner = owner;
		setIndex(index);
	}

	public Object getOwner() {
		return _owner;
	}

	public WorldPt getLocation() {
		return _location;
	}

	public void setLocation(WorldPt location) {
		_location = location;
	}

	public String getStreamName() {
		return _streamName;
	}

	public void setStreamName(String streamName) {
		_streamName = streamName;
	}

	public int getStreamIndex() {
		return _streamIndex;
	}

	public void setStreamIndex(int streamIndex) {
		_streamIndex = streamIndex;
	}

	public StreamElement getStream() {
		return _stream;
	}

	/** Places the node on the reach, taking its name and index. */
	public void setStream(StreamElement stream) {
		_stream = stream;
		if (stream != null) {
			_streamName = stream.getName();
			_streamIndex = stream.getIndex();
		}
	}

	/** Distance along the reach line. */
	public double getStreamCoord() {
		return _streamCoord;
	}

	public void setStreamCoord(double coord) {
		_streamCoord = coord;
	}

	public double getStreamStation() {
		return _streamStation;
	}

	public void setStreamStation(double station) {
		_streamStation = station;
	}
}
