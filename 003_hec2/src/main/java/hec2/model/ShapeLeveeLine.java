package hec2.model;

import hec.model.StreamPolyLine;

/**
 * One polyline of a shapefile in the levee import: its line, the name the levee gets (empty:
 * the import's own name for the row), whether it is imported, and whether the levee follows
 * the streams of the stream alignment (it is then snapped to the nearest reaches).
 */
public class ShapeLeveeLine
{
	private final StreamPolyLine _line;
	private String _userName;
	private boolean _importShapes;
	private boolean _followsStream;

	/**
	 * @param line the polyline
	 * @param userName the levee's name, from the chosen name field
	 * @param followsStream whether the polyline lies beside the streams; such a row is flagged
	 *        for import at first
	 */
	public ShapeLeveeLine(StreamPolyLine line, String userName, boolean followsStream)
	{
		_line = line;
		_userName = userName;
		_followsStream = followsStream;
		_importShapes = followsStream;
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String userName)
	{
		_userName = userName;
	}

	/**
	 * @return whether the row is flagged for import
	 */
	public boolean getImportShapes()
	{
		return _importShapes;
	}

	public void setImportShapes(boolean importShapes)
	{
		_importShapes = importShapes;
	}

	public StreamPolyLine getStreamPolyLine()
	{
		return _line;
	}

	public boolean followsStream()
	{
		return _followsStream;
	}

	public void setFollowsStream(boolean followsStream)
	{
		_followsStream = followsStream;
	}
}
