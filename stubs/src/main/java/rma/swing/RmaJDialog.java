package rma.swing;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a dialog with a default
 * size.
 */
public class RmaJDialog extends JDialog {

	public RmaJDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	/** Sets the size the dialog opens with. */
	public void setDefaultSize(int width, int height) {
		setSize(width, height);
	}
}
