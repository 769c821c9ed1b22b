package hec2.watershed.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Reloads the pool shapefile when the focus leaves the pool file field.
 */
public class PoolFileFocusListener implements FocusListener {

	private final SelectReservoirShapeFilePanel _panel;

	public PoolFileFocusListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		_panel.poolShapeFileFldFocusLostAction();
	}
}
