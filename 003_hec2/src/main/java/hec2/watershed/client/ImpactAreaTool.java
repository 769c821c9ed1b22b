package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Study map tool: clicks give the corners of an impact area, a double click adds it.
 */
public class ImpactAreaTool extends StudyMapTool {

	public ImpactAreaTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.ImpactArea").getText(), ImpactArea.class, 0, 3);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		return study.addImpactArea(region(pts), null, "");
	}
}
