package rma.swing;

import javax.swing.JFrame;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): the frame base of the
 * maker's windows.
 */
public class RmaJFrame extends JFrame {

	public RmaJFrame() {
	}
}
