/*
 * Forwards each action event from the remove-alias control to the editor's removeAliasAction,
 * ignoring the event's details.
 */
package hec2.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for user removal of an alias.
 */
class RemoveAliasListener implements ActionListener {
	final StreamAlignAliasEditor editor;
	
	RemoveAliasListener(StreamAlignAliasEditor editor) {
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent e) {
		editor.removeAliasAction();
	}

}
