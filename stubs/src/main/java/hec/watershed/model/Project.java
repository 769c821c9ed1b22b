package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;

import java.util.List;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a water
 * project of a study (reservoir, levee, diversion, channel modification, storage pool or other
 * project). It may lie on a stream alignment, may be marked existing (part of the study's own
 * condition) and may be tied to the computation point at its outlet.
 */
public class Project extends DataObject {

	private static final long serialVersionUID = 1L;

	/** How far (world units) the outlet may lie from its computation point. */
	public static final double COMP_PT_TOLERANCE = 1.0;

	private boolean _isExisting;
	private int _computationPointId = -1;
	private String _streamAlignmentName;
	private transient StreamAlignmentIfc _streamAlignment;

	public Project() {
	}

	public Project(String name) {
		super(name);
	}

	/** Whether the project exists in the study (is part of the study condition). */
	public boolean isExisting() {
		return _isExisting;
	}

	public void setIsExisting(boolean existing) {
		_isExisting = existing;
	}

	/** The alignment set in this session, or null (only its name is kept when saved). */
	public StreamAlignmentIfc getStreamAlignment() {
		return _streamAlignment;
	}

	/** The name of the alignment the project lies on, kept when saved. */
	public String getStreamAlignmentName() {
		return _streamAlignmentName;
	}

	public void setStreamAlignment(StreamAlignmentIfc alignment) {
		_streamAlignment = alignment;
		_streamAlignmentName = alignment == null ? null : alignment.getName();
	}

	/** The id of the computation point at the outlet, or -1 when there is none. */
	public int getComputationPointId() {
		return _computationPointId;
	}

	/**
	 * The computation point at the outlet, looked up in the computation point list of the study
	 * this project's list belongs to; null when there is none.
	 */
	public ComputationPoint getComputationPoint() {
		ComputationPointContainer points = getComputationPointContainer();
		if (points == null || _computationPointId < 0) {
			return null;
		}
		return (ComputationPoint) ((CommonDataList) points).getObject(_computationPointId);
	}

	/**
	 * Ties the project to the study's computation point at its outlet (within
	 * COMP_PT_TOLERANCE), or to none when there is no outlet or no point there.
	 */
	public void updateComputationPoint() {
		_computationPointId = -1;
		WorldPt outlet = getOutletLocation();
		ComputationPointContainer points = getComputationPointContainer();
		if (outlet == null || points == null) {
			return;
		}
		ComputationPoint cp = points.findCompPt(outlet, COMP_PT_TOLERANCE);
		if (cp != null) {
			_computationPointId = cp.getId();
		}
	}

	/**
	 * The point where the project's flow leaves it; null for kinds without one. Subclasses with
	 * an outlet override it.
	 */
	public WorldPt getOutletLocation() {
		return null;
	}

	private ComputationPointContainer getComputationPointContainer() {
		CommonDataList list = getDataList();
		CommonDataListContainer container = list == null ? null : list.getCommonDataListContainer();
		if (container == null) {
			return null;
		}
		CommonDataList points = container.getCommonDataList(ComputationPoint.class.getName());
		return points instanceof ComputationPointContainer ? (ComputationPointContainer) points : null;
	}

	/**
	 * The distance from the point to a polyline (or to the boundary of a polygon when closed);
	 * infinite for no points.
	 */
	static double distance(WorldPt pt, List<WorldPt> pts, boolean closed) {
		double best = Double.POSITIVE_INFINITY;
		int n = pts.size();
		if (n == 1) {
			return Math.hypot(pt.e - pts.get(0).e, pt.n - pts.get(0).n);
		}
		int segments = closed ? n : n - 1;
		for (int i = 0; i < segments; i++) {
			WorldPt a = pts.get(i);
			WorldPt b = pts.get((i + 1) % n);
			double de = b.e - a.e;
			double dn = b.n - a.n;
			double len2 = de * de + dn * dn;
			double t = len2 == 0 ? 0 : ((pt.e - a.e) * de + (pt.n - a.n) * dn) / len2;
			t = Math.max(0, Math.min(1, t));
			best = Math.min(best, Math.hypot(pt.e - (a.e + t * de), pt.n - (a.n + t * dn)));
		}
		return best;
	}
}
