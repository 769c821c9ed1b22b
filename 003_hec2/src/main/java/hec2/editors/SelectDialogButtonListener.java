package hec2.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Listen for user actions on the select dialog button panel.
 */
class SelectDialogButtonListener implements ButtonCmdPanelListener {
	final SelectProgramOrderItemDialog dialog;

	SelectDialogButtonListener(SelectProgramOrderItemDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Only ok (8) and cancel (4) are handled; any other button ID is ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent e) {
		if (e.getID() == 8) //ok
			dialog.okAction();
		else if (e.getID() == 4) //cancel
			dialog.cancelAction();			
	}

}
