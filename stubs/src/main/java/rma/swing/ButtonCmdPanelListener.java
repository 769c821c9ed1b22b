package rma.swing;

import java.awt.event.ActionEvent;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): told when a button of a
 * ButtonCmdPanel is pressed; the event's id is the button's flag.
 */
public interface ButtonCmdPanelListener {
	void buttonCmdActionPerformed(ActionEvent e);
}
