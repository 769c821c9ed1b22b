package hec2.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Listen for user action on the stream alignment alias editor button panel.
 */
class AliasEditorButtonListener implements ButtonCmdPanelListener {
	final StreamAlignAliasEditor editor;
	AliasEditorButtonListener(StreamAlignAliasEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Fired whenever a user clicks on a button on the button panel.
	 */
	public void buttonCmdActionPerformed(ActionEvent e) {
		// Apply saves and keeps the editor open, ok saves then hides, and cancel hides without
		// saving. Unknown IDs do nothing.
		switch (e.getID()) {
		case ButtonCmdPanel.APPLY_BUTTON:
			editor.saveForm();
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			editor.setVisible(false);
			break;
		case ButtonCmdPanel.OK_BUTTON:
			editor.saveForm();
			editor.setVisible(false);
			break;
		}
	}
}
