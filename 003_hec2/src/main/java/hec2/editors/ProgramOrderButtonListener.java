package hec2.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Listen for user actions on the button panel.
 */
class ProgramOrderButtonListener implements ButtonCmdPanelListener {
	
	final ProgramOrderEditor editor;
	/**
	 * Construct a new button listener.
	 * @param editor a reference to the dialog that will get user actions
	 */
	ProgramOrderButtonListener(ProgramOrderEditor editor) {
		this.editor = editor;
	}

	/**
	 * Apply saves and stays open, ok saves then hides, and cancel calls clear() and hides without
	 * saving. Any other ID is ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch (e.getID()) {
		case ButtonCmdPanel.APPLY_BUTTON:
			editor.saveForm(true);
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			ProgramOrderEditor.getTable(editor).clear();
			editor.setVisible(false);
			break;
		case ButtonCmdPanel.OK_BUTTON:
			editor.saveForm(true);
			editor.setVisible(false);
			break;
		}
	}
}
