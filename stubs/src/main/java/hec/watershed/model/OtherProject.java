package hec.watershed.model;

import hec.map.WorldPt;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a water
 * project of another kind, at a point, usually on a stream reach at a station.
 */
public class OtherProject extends Project {

	private static final long serialVersionUID = 1L;

	private WorldPt _location;
	private String _streamName;
	private int _streamIndex = -1;
	private double _station;

	public OtherProject() {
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

	public double getStation() {
		return _station;
	}

	public void setStation(double station) {
		_station = station;
	}

	/** The distance from the point to the project; infinite when it has no location. */
	public double distanceTo(WorldPt pt) {
		return _location == null ? Double.POSITIVE_INFINITY : Math.hypot(pt.e - _location.e, pt.n - _location.n);
	}

	@Override
	public WorldPt getOutletLocation() {
		return _location;
	}
}
