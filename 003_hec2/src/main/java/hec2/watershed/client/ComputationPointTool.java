package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Study map tool: a click adds a computation point on the stream alignment (the study places it
 * on the nearest reach).
 */
public class ComputationPointTool extends StudyMapTool {

	public ComputationPointTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.ComputationPoint").getText(), ComputationPoint.class, 1, 1);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		return study.addCompPt(pts.get(0), true, null, "");
	}
}
