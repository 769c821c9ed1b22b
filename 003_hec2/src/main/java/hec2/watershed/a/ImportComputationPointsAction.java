package hec2.watershed.a;

import com.ixnebex.util.I18n;

import hec2.watershed.util.WatershedI18n;

import javax.swing.Action;

/**
 * Import &gt; Computation Points from Shapefile...: imports computation points from a point
 * shapefile layer of the map into the open study.
 */
public class ImportComputationPointsAction extends AbstractImportComputationPointsAction {

	public ImportComputationPointsAction() {
		super("Import/ComputationPoints");
		I18n i18n = WatershedI18n.getI18n("Watershed.Import.ComputationPoints");
		putValue(Action.NAME, i18n.getText());
		putValue(Action.MNEMONIC_KEY, i18n.getMnemonic());
	}
}
