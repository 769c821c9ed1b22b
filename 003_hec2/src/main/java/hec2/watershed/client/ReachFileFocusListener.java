package hec2.watershed.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Reloads the reach shapefile when the focus leaves the reach file field.
 */
public class ReachFileFocusListener implements FocusListener {

	private final SelectReservoirShapeFilePanel _panel;

	public ReachFileFocusListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		_panel.reachShapeFileFldFocusLostAction();
	}
}
