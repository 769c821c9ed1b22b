/*
 * Routes button-panel clicks to the select dialog, where the event ID picks okAction or
 * cancelAction.
 */
package hec2.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Listen for user actions on the select dialog button panel.
 */
class SelectDialogButtonListener implements ButtonCmdPanelListener {
	final SelectProgramOrderItemDialog dialog;

	SelectDialogButtonListener(SelectProgramOrderItemDialog dialog) {
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e) {
		// Any other button ID, such as apply, falls through and does nothing.
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
			dialog.okAction();
		else if (e.getID() == ButtonCmdPanel.CANCEL_BUTTON)
			dialog.cancelAction();			
	}

}
