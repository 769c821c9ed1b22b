package hec2.editors;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener for mouse and keyboard selection of alias JTree.
 */
class AliasTreeSelectionListener implements TreeSelectionListener {

	final StreamAlignAliasEditor editor;
	
	AliasTreeSelectionListener(StreamAlignAliasEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Every selection change, including one that clears the selection, is forwarded; the event's
	 * paths are not examined.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		editor.treeSelectionChanged();
	}

}
