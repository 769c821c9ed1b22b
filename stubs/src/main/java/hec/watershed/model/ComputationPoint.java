package hec.watershed.model;

import hec.map.WorldPt;
import hec.model.DataObject;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a computation
 * point of a study, a location where results are computed, usually on a stream reach at a
 * station.
 */
public class ComputationPoint extends DataObject {

	private static final long serialVersionUID = 1L;

	private WorldPt _location;
	private String _streamName;
	private int _streamIndex = -1;
	private double _station;

	public ComputationPoint() {
	}

	public WorldPt getLocation() {
		return _location;
	}

	public void setLocation(WorldPt location) {
		_location = location;
	}

	/** The name of the reach the point lies on, or null. */
	public String getStreamName() {
		return _streamName;
	}

	public void setStreamName(String streamName) {
		_streamName = streamName;
	}

	/** The index of the reach the point lies on, -1 when none. */
	public int getStreamIndex() {
		return _streamIndex;
	}

	public void setStreamIndex(int streamIndex) {
		_streamIndex = streamIndex;
	}

	/** The station of the point on its reach. */
	public double getStation() {
		return _station;
	}

	public void setStation(double station) {
		_station = station;
	}

	/** The distance from the point to the location; infinite when it has no location. */
	public double distanceTo(WorldPt pt) {
		return _location == null ? Double.POSITIVE_INFINITY : Math.hypot(pt.e - _location.e, pt.n - _location.n);
	}
}
