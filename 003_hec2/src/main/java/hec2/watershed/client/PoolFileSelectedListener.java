package hec2.watershed.client;

import com.ixnebex.swing.RmaFileChooserField;

/**
 * Loads the pool shapefile chosen in the pool file field.
 */
public class PoolFileSelectedListener implements RmaFileChooserField.FileSelectedListener {

	private final SelectReservoirShapeFilePanel _panel;

	public PoolFileSelectedListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void fileSelected(String path) {
		_panel.poolShapeFileFldFocusLostAction();
	}
}
