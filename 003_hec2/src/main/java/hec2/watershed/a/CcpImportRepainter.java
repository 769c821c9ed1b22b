package hec2.watershed.a;

import hec.map.MapPanel;
import hec.watershed.importer.ccp.ImportCCPFinishedListener;
import hec.watershed.model.ComputationPoint;

import java.util.List;

/**
 * Repaints the map when a computation point import has finished, so that the new points show.
 */
public class CcpImportRepainter implements ImportCCPFinishedListener {

	private final MapPanel _mapPanel;

	/**
	 * @param action the action that opened the import
	 * @param mapPanel the map showing the study
	 */
	public CcpImportRepainter(AbstractImportComputationPointsAction action, MapPanel mapPanel) {
		_mapPanel = mapPanel;
	}

	@Override
	public void importCCPFinished(List<ComputationPoint> imported) {
		_mapPanel.repaint();
	}
}
