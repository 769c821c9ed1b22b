/*
 * Tells the alias editor when the stream alignment combo's selection changes.
 */
package hec2.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stream Alignment combo box listener.
 */
class StreamAlignmentComboListener implements ItemListener {
	final StreamAlignAliasEditor editor;
	
	StreamAlignmentComboListener(StreamAlignAliasEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * A selection change also fires DESELECTED for the old item, and skipping it keeps the editor
	 * from being called twice.
	 */
	public void itemStateChanged(ItemEvent e) {
		//only deal w/select events
		if (ItemEvent.DESELECTED == e.getStateChange())
			return;
		editor.streamAlignmentComboChanged();
	}

}
