package hec2.watershed.client;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.ArrayList;
import java.util.List;

/**
 * Study map tool: a levee along the stream between two clicks, each placed on the nearest
 * reach; on one reach it runs from the higher station down, on two reaches from the first click
 * (upstream) to the upstream reach's end and from the downstream reach's start to the second.
 */
public class LeveeTool extends StudyMapTool {

	public LeveeTool() {
		super(WatershedI18n.getI18n("Watershed.Tool.Levee").getText(), Levee.class, 2, 2);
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
		List<StreamSegmentIdentifier> segments = new ArrayList<>();
		if (up == down) {
			segments.add(new StreamSegmentIdentifier(up.getName(), up.getIndex(), Math.max(staUp, staDown),
					Math.min(staUp, staDown)));
		} else {
			segments.add(new StreamSegmentIdentifier(up.getName(), up.getIndex(), staUp,
					up.getStationByCoord(up.getLine().length())));
			segments.add(new StreamSegmentIdentifier(down.getName(), down.getIndex(), down.getStationByCoord(0),
					staDown));
		}
		return study.addLevee(segments, up.getIndex(), down.getIndex(), null, "");
	}
}
