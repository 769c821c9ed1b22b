package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): a named reach of a stream
 * alignment. Its line runs downstream from its first point; the station (distance upstream from
 * the reach's downstream end) is the line length at the first point and 0 at the last, unless the
 * reach is reversed, when the line runs upstream and the stations run the other way.
 */
public class StreamElement extends NamedType {

	private static final long serialVersionUID = 1L;

	private final StreamPolyLine _line;
	private boolean _reversed;

	public StreamElement(String name, int index, StreamPolyLine line) {
		super(name);
		setIndex(index);
		_line = line;
	}

	public StreamPolyLine getLine() {
		return _line;
	}

	/** Whether the line runs upstream from its first point. */
	public boolean isReversed() {
		return _reversed;
	}

	public void setReversed(boolean reversed) {
		_reversed = reversed;
	}

	/** The station of the upstream end. */
	public double getUpStation() {
		return _line.length();
	}

	/** The station at the given distance along the line. */
	public double getStationByCoord(double coord) {
		return _reversed ? coord : _line.length() - coord;
	}

	/** The distance along the line of the given station. */
	public double getCoordByStation(double station) {
		return _reversed ? station : _line.length() - station;
	}

	/** The distance along the line of the line's point nearest to the given point. */
	public double getCoordByLocation(WorldPt pt) {
		return _line.getCoordByLocation(pt);
	}

	/** The station of the line's point nearest to the given point. */
	public double getStationByLocation(WorldPt pt) {
		return getStationByCoord(_line.getCoordByLocation(pt));
	}

	/** The point of the line at the given station, or null for a reach without points. */
	public WorldPt getLocationByStation(double station) {
		if (_line.pts.isEmpty()) {
			return null;
		}
		WorldPt pt = new WorldPt();
		_line.getLocationByCoord(getCoordByStation(station), pt);
		return pt;
	}
}
