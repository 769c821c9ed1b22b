package hec2.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The shapefile combo box of the levee import dialog: import from the shapefile chosen.
 */
class ShapeFileComboListener implements ActionListener {
	final ImportLeveesDialog dialog;

	ShapeFileComboListener(ImportLeveesDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.shapeFileComboSelectedAction();
	}
}
