package hec2.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the levee import dialog (dropping its map highlights) when its window is closed.
 */
class CloseDialogWindowListener extends WindowAdapter {
	final ImportLeveesDialog dialog;

	CloseDialogWindowListener(ImportLeveesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
