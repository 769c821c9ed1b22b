package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.Node;
import hec.watershed.model.Diversion;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Study map tool: a diversion from the stream at the first click, through the clicks between, to
 * the stream at the last click (a double click ends it). Its ends are nodes on the nearest
 * reaches; it takes all the flow (scaling 1) and is indexed after the study's diversions.
 */
public class DiversionTool extends StudyMapTool {

	public DiversionTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.Diversion").getText(), Diversion.class, 0, 2);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		WorldPt from = pts.get(0);
		WorldPt to = pts.get(pts.size() - 1);
		Node fromNode = streamNode(study, snap(study, from), from);
		Node toNode = streamNode(study, snap(study, to), to);
		CommonDataList diversions = study.getCommonDataListContainer().getCommonDataList(Diversion.class.getName());
		int index = diversions == null ? 0 : diversions.getObjects().length;
		return study.createDiversion(fromNode, toNode, pts.subList(1, pts.size() - 1), 1.0, index, null, "");
	}
}
