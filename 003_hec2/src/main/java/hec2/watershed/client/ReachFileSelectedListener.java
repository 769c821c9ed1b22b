package hec2.watershed.client;

import com.ixnebex.swing.RmaFileChooserField;

/**
 * Loads the reach shapefile chosen in the reach file field.
 */
public class ReachFileSelectedListener implements RmaFileChooserField.FileSelectedListener {

	private final SelectReservoirShapeFilePanel _panel;

	public ReachFileSelectedListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void fileSelected(String path) {
		_panel.reachShapeFileFldFocusLostAction();
	}
}
