package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.OtherProject;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Study map tool: a click adds an other project on the stream alignment (the study places it on
 * the nearest reach) to the study's condition.
 */
public class OtherProjectTool extends StudyMapTool {

	public OtherProjectTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.OtherProject").getText(), OtherProject.class, 1, 1);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		return study.addOtherProject(pts.get(0), null, "");
	}
}
