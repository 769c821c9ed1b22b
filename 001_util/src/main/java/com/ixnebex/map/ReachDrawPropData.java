package com.ixnebex.map;

import java.awt.Color;

/**
 * Options for drawing the additional features of a reach on a map: the colour in which its
 * segments are filled and outlined.
 */
public class ReachDrawPropData {

	/** The colour of the reach's segments; black unless set. */
	public Color outlineColor = Color.black;
}
