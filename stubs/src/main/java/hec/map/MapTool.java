package hec.map;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a tool that a map object offers
 * in its MapToolSet. While it is the map panel's tool it gets the clicks on the panel, and it may
 * draw what it has made so far.
 */
public interface MapTool {

	/** The name shown on the tool's button. */
	String getName();

	/** Handles a click on the panel while this is the panel's map tool. */
	void mouseClicked(MapPanel panel, MouseEvent e);

	/** Draws what the tool has made so far (the points clicked for an object not yet made). */
	default void draw(Graphics g, MapPanel panel) {
	}

	/** Forgets what the tool has made so far. */
	default void reset() {
	}

	/**
	 * Removes the object selected on the panel when it is of the kind this tool makes.
	 * @return true when it removed one
	 */
	default boolean removeSelected(MapPanel panel) {
		return false;
	}
}
