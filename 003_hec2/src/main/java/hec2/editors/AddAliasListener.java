package hec2.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen to user selection of the add alias action button.
 */
class AddAliasListener implements ActionListener {
	final StreamAlignAliasEditor editor;
	
	AddAliasListener(StreamAlignAliasEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Forwards every click to the editor; the event itself is not inspected.
	 */
	public void actionPerformed(ActionEvent e) {
		editor.addAliasAction();
	}

}
