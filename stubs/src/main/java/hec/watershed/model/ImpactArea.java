package hec.watershed.model;

import hec.map.WorldPt;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): an impact
 * area, a polygon where damages are counted, tied to a stream reach at its index point.
 */
public class ImpactArea extends StudyRegion {

	private static final long serialVersionUID = 1L;

	private String _streamName;
	private int _streamIndex = -1;
	private double _station;
	private WorldPt _indexLocation;

	public ImpactArea() {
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

	/** The station of the index point on its reach. */
	public double getStation() {
		return _station;
	}

	public void setStation(double station) {
		_station = station;
	}

	/** The index point on the stream, or null. */
	public WorldPt getIndexLocation() {
		return _indexLocation;
	}

	public void setIndexLocation(WorldPt location) {
		_indexLocation = location;
	}
}
