package hec2.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the pool file selection with the import-pools check box.
 */
public class r implements ActionListener {

	private final SelectReservoirShapeFilePanel _panel;

	public r(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		_panel.importPoolsCheckAction();
	}
}
