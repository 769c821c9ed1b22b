package hec2.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "..." button of the levee import dialog: choose a shapefile from disk.
 */
class ChooseShapeFileListener implements ActionListener {
	final ImportLeveesDialog dialog;

	ChooseShapeFileListener(ImportLeveesDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.chooseShapeFileAction();
	}
}
