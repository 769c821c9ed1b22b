package rma.swing;

import javax.swing.JCheckBox;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a plain JCheckBox.
 */
public class RmaJCheckBox extends JCheckBox {

	public RmaJCheckBox(String text) {
		super(text);
	}
}
