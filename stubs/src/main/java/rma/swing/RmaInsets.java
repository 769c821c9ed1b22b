package rma.swing;

import java.awt.Insets;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): common insets for layouts,
 * named by their top, left, bottom and right values.
 */
public final class RmaInsets {

	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);

	private RmaInsets() {
	}

	public static Insets insets(int top, int left, int bottom, int right) {
		return new Insets(top, left, bottom, right);
	}
}
