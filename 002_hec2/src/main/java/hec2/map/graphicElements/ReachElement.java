package hec2.map.graphicElements;

import com.ixnebex.map.ReachDrawPropData;

import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.awt.Graphics;
import java.util.List;

/**
 * An element showing a defined length along a stream.
 *
 */
public class ReachElement extends LineElement {

	private static final long serialVersionUID = -7282064995981747283L;

	private String _streamName;
	private double _downstreamStation = Double.NEGATIVE_INFINITY;
	private double _upstreamStation = Double.NEGATIVE_INFINITY;
    private boolean _lineSet = false;

	/**
	 * Static and lazily filled, so the first lookup's text is shared by every reach.
	 */
	private static String TYPE;

	public ReachElement() {
	    setIconFilename("Images/rss/treeIcons/Reach.gif");
	  }

	/**
	 * Set the stream name for the ReachElement.
	 */
	public void setStreamName(String streamName) {
		if (streamName != null) {
			// Names are stored trimmed so that padded names match.
			_streamName = streamName.trim();
		}
		else {
			_streamName = null;
		}
		// A new stream name means the line must be set again.
		setLineSet(false);
	}

	/**
	 * Get the stream name for the ReachElement.
	 */
	public String getStreamName() {
		return _streamName;
	}


	public void setDownstreamStation(double ds) 
	{
		_downstreamStation = ds;
		setLineSet(false);
	}
	public void setUpstreamStation(double us)
	{
		_upstreamStation = us;
		setLineSet(false);
	}
	public double getDownstreamStation()
	{
		return _downstreamStation;
	}
	public double getUpstreamStation()
	{
		return _upstreamStation;
	}

    public void setLineSet (boolean lineSet) {
        _lineSet=lineSet;
    }
    public boolean getLineSet() {
        return _lineSet;
    }
    /**
     * Return String representing the type of element.
     */
    public String getElementType() {
        if (TYPE == null) {
            TYPE = GraphicElementsI18n.getI18n("GraphicElement.Reach").getText();
        }
        return TYPE;
    }

    /**
     * Whether the point lies within pixelBuffer of the line; a null point returns early.
     */
    public boolean contains(WorldPt wp, double pixelBuffer) {
    	if (wp == null) return false;


		return super.contains(wp, pixelBuffer);
    }

    /** Returns true if the reach includes the station */
    public boolean containsStation(double station)
    {
        // Inclusive at both ends: with stations 100 and 250, both 100 and 250 match, 99.9 does
        // not. If downstream is greater than upstream, nothing matches.
        if((station>=_downstreamStation) &&(station<=_upstreamStation) )
            return true;
        return false;
    }

    /**
     * Sets the <code>WorldLine</code> and marks the line as set.  Changing the stream name
     * or a station marks the line as no longer set.
     */
    public void setLine( WorldLine wl)
    {
    	super.setLine( wl );
    	// Marked set after super stores the line; changing the name or a station clears the mark.
    	setLineSet(true);
    }

	/**
	 * Draw additional features on the reach <code>LineElement</code>.  This method takes a
	 * <code>ReachDrawPropData</code> object containing information about what features to draw,
	 * and passes it on to the secondary reach elements.
	 */
	public void drawAdditionalFeatures(Graphics g, MapScale scale, ReachDrawPropData props)
	{
		List secElemsList = getSecondaryElementList();
		// A null list is treated as empty.
		int numSecElems = (secElemsList == null ? 0 : secElemsList.size());
		for (int i = 0; i < numSecElems; ++i) {
			Object e = secElemsList.get(i);
			// The reach draws nothing itself here; only ReachElement secondaries are passed the
			// call, recursively.
			if(e instanceof ReachElement)
			{
				((ReachElement) e).drawAdditionalFeatures(g,scale,props);
			}
		}
	}

}
