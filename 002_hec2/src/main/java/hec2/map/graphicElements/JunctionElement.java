package hec2.map.graphicElements;

import hec2.map.GraphicElement;

import java.util.List;

/**
 * A junction on a stream.
 */
public class JunctionElement extends PointElement {

	static final long serialVersionUID = -1467970358086034816L;

	/**
	 * Static and lazily filled, so the first lookup's text is shared by every junction.
	 */
	private static String TYPE;
	
	private GraphicElement _downstream;
	
	private String _streamName;
	/**
	 * Stays negative infinity until setStreamStation is called.
	 */
	private double _streamStation = Double.NEGATIVE_INFINITY;
	
	private boolean _hasHalo;
	private boolean _hasSquare;

	public JunctionElement() {
	    setIconFilename("Images/rss/treeIcons/Junction.gif");
	}
	  
    /**
	 * Set the stream name for the JunctionElement.
	 */
	public void setStreamName(String streamName) {
		_streamName = streamName;
	}

	/**
	 * Set stream station the JunctionElement.
	 */
	public void setStreamStation(double streamStation) {
		_streamStation = streamStation;
	}

	/**
	 * Get the stream name for the JunctionElement.
	 */
	public String getStreamName() {
		return _streamName;
	}

	/**
	 * Get the stream station for the JunctionElement.
	 */
	public double getStreamStation() {
		return _streamStation;
	}

	/**
	 * Return String representing the type of element.
	 */
	public String getElementType() {
		if (TYPE == null) {
			TYPE = GraphicElementsI18n.getI18n("GraphicElement.Junction").getText();
		}
		return TYPE;
	}

	/**
	 * Set whether the junction has a halo.
	 * @param hasHalo
	 */
	public void setHasHalo(boolean hasHalo) {
		_hasHalo = hasHalo;
	}
	/**
	 * Set whether the junction has a square.
	 * @param hasSquare
	 */
	public void setHasSquare(boolean hasSquare) {
		_hasSquare = hasSquare;
	}
		
	/**
	 * Whether the junction or any of its secondary elements has a halo.
	 * @return 
	 */
	public boolean hasHalo() {
		// Secondary elements must all be JunctionElements and must not form a cycle, otherwise the
		// cast fails or the recursion never ends.
		if (_hasHalo) return true;
		// well if it isn't true for us, then lets see if any of the secondary elements are true
		List secondaryElementList = getSecondaryElementList();
		for (int i = 0; i < secondaryElementList.size(); i++) {
			JunctionElement junctionElement = (JunctionElement) secondaryElementList.get(i);
			if (junctionElement.hasHalo()) return true;
		}
		return false;
	}
	
	/**
	 * Whether the junction or any of its secondary elements has a square.
	 * @return 
	 */
	public boolean hasSquare() {
		// Same rule as hasHalo: true if this junction or any nested secondary junction has a
		// square.
		if (_hasSquare) return true;
		// well if it isn't true for us, then lets see if any of the secondary elements are true
		List secondaryElementList = getSecondaryElementList();
		for (int i = 0; i < secondaryElementList.size(); i++) {
			JunctionElement junctionElement = (JunctionElement) secondaryElementList.get(i);
			if (junctionElement.hasSquare()) return true;
		}
		return false;
	}
	
	public GraphicElement getDownstream() {
	    return _downstream;
	}
	public void setDownstream(GraphicElement downstream) {
	    _downstream = downstream;
	}
}
