package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataListContainer;
import hec.model.Node;

import java.util.List;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a study, which
 * finds its objects and creates new ones, adding the new water projects to its current condition.
 */
public interface StudyIfc {

	/** The study's lists of objects. */
	CommonDataListContainer getCommonDataListContainer();

	/** The condition new projects go to, or null. */
	Condition getCondition();

	/** The stream alignment the study works on, or null. */
	StreamAlignmentIfc getAlignment();

	ComputationPoint addCompPt(WorldPt pt, boolean updateCondition, String name, String description);

	ComputationPoint findCompPt(WorldPt pt, double toler);

	ComputationPoint findCompPt(int id, double x, double y);

	/** A new node (kept by the study) at the location. */
	Node createNode(WorldPt loc);

	Reservoir findReservoir(WorldPt pt);

	Reservoir findReservoir(int id, double toler);

	Reservoir createReservoir(WorldRegion rgn, List<Node> inflowNodes, double pool, String name, String description);

	Reservoir createReservoir(WorldRegion rgn, List inflowNodes, List outflowNodes, double pool, String name, String description);

	Diversion createDiversion(Node endNode, Node nodeTo, List<WorldPt> pts, double scalingVal, int index, String name, String description);

	Diversion findDiversion(WorldPt pt, double toler);

	ImpactArea addImpactArea(WorldRegion rgn, String name, String description);

	ImpactArea findImpactArea(WorldPt pt, double toler);

	Levee addLevee(List<StreamSegmentIdentifier> segments, int indexUpstream, int indexDownstream, String name, String description);

	ChannelMod addChannelMod(String streamName, int indexUpstream, int indexDownstream,
			double stationUpstream, double stationDownstream, String name, String description);

	OtherProject addOtherProject(WorldPt pt, String name, String description);

	OtherProject findOtherProject(WorldPt pt, double toler, boolean onlyOnRoot);

	StoragePool addStoragePool(WorldRegion rgn, String name, String description);

	/** The region of the named object class (a region list) around the point, or null. */
	StudyRegion findRegion(WorldPt pt, double toler, String objectClass);
}
