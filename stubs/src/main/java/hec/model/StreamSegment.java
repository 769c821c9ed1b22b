package hec.model;

import java.io.Serializable;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): the part of a model object
 * that lies on a stream, naming the stream reach by name and index, between two stations of the
 * reach (by default its whole length).
 */
public class StreamSegment implements Serializable {

	private static final long serialVersionUID = 1L;

	public String streamName;
	public int streamIndex;
	/** The station of the segment's upstream end. */
	public double upStation = Double.POSITIVE_INFINITY;
	/** The station of the segment's downstream end. */
	public double downStation = Double.NEGATIVE_INFINITY;
}
