package hec2.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the reach file selection with the import-reaches check box.
 */
public class ImportReachesListener implements ActionListener {

	private final SelectReservoirShapeFilePanel _panel;

	public ImportReachesListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		_panel.importReachesCheckAction();
	}
}
