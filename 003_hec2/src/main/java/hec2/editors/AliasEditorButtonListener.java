package hec2.editors;

import java.awt.event.ActionEvent;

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
		case 2: //apply
			editor.saveForm();
			break;
		case 4: //cancel
			editor.setVisible(false);
			break;
		case 8: //ok
			editor.saveForm();
			editor.setVisible(false);
			break;
		}
	}
}
