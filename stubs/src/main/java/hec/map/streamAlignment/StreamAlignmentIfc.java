package hec.map.streamAlignment;

import hec.map.WorldPt;
import hec.model.StreamElement;

import java.util.List;

/**
 * Stand-in for the maker's map library (hec.map.streamAlignment, served nowhere): a named
 * network of stream reaches.
 */
public interface StreamAlignmentIfc {

	String getName();

	/** The reaches. */
	List<StreamElement> getElementVector();

	/** The reach of that name, or null. */
	StreamElement findReach(String name);

	/** The reach of that index, or null. */
	StreamElement findReach(int index);

	/** The reach nearest to the point, or null; its nearest point goes into closestOut. */
	StreamElement findNearestReach(WorldPt pt, WorldPt closestOut);
}
