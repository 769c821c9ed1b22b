package hec2.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the pool file selection with the import-pools check box.
 */
public class ImportPoolsListener implements ActionListener {

	private final SelectReservoirShapeFilePanel _panel;

	public ImportPoolsListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		_panel.importPoolsCheckAction();
	}
}
