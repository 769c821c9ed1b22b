package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Study map tool: a channel modification of the stream between two clicks, each placed on the
 * nearest reach; on one reach it runs from the higher station down, on two reaches from the
 * first click (upstream) to the second.
 */
public class ChannelModTool extends StudyMapTool {

	public ChannelModTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.ChannelModification").getText(), ChannelMod.class, 2, 2);
	}

	@Override
	protected DataObject create(StudyIfc study, List<WorldPt> pts) {
		StreamElement up = snap(study, pts.get(0));
		StreamElement down = snap(study, pts.get(1));
		if (up == null || down == null) {
			return null;
		}
		double staUp = up.getStationByLocation(pts.get(0));
		double staDown = down.getStationByLocation(pts.get(1));
		if (up == down && staUp < staDown) {
			double sta = staUp;
			staUp = staDown;
			staDown = sta;
		}
		return study.addChannelMod(up.getName(), up.getIndex(), down.getIndex(), staUp, staDown, null, "");
	}
}
