package hec2.map.graphicElements;

import java.io.Serializable;

/**
 * Holds the name, stream name and station of a reservoir dam.
 */
public class ReservoirDam implements Serializable {
	
	private String _name;
	private double _station;
	private String _streamName;
	
	/**
	 * Values are fixed at construction; there are no setters.
	 */
	public ReservoirDam(String name, String streamName, double station) {
		_name = name;
		_streamName = streamName;
		_station = station;
	}

	public String getName() {
		return _name;
	}

	public String getStreamName() {
		return _streamName;
	}

	public double getStation() {
		return _station;
	}

}
