package com.ixnebex.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

/**
 * Receives the clicks on the objects of a map: right-click menus and double-clicks. Each method
 * returns true when it handled the click.
 */
public interface MapMouseHandler {

	/**
	 * Shows the popup menu of one object clicked at a point of the map panel.
	 */
	boolean objectPopupMenu(NamedType obj, LocalPt pt);

	/**
	 * Shows the popup menu of several objects found under a point of the map panel.
	 */
	boolean objectPopupMenu(NamedType[] objs, LocalPt pt);

	/**
	 * Acts on a double-click on an object.
	 */
	boolean objectDoubleClick(NamedType obj, LocalPt pt);
}
