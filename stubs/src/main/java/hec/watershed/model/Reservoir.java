package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.Node;
import hec.model.StreamSegment;

import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a reservoir, a
 * pool polygon at a pool elevation with inflow and outflow nodes, covering stream segments.
 */
public class Reservoir extends Project {

	private static final long serialVersionUID = 1L;

	private WorldRegion _region;
	private double _pool;
	private final Vector<Node> _inflowNodes = new Vector<Node>();
	private final Vector<Node> _outflowNodes = new Vector<Node>();
	private final Vector<StreamSegment> _streamSegments = new Vector<StreamSegment>();

	public Reservoir() {
	}

	/** The pool polygon. */
	public WorldRegion getRegion() {
		return _region;
	}

	public void setRegion(WorldRegion region) {
		_region = region;
	}

	/** The pool elevation. */
	public double getPool() {
		return _pool;
	}

	public void setPool(double pool) {
		_pool = pool;
	}

	public Vector<Node> getInflowNodes() {
		return _inflowNodes;
	}

	public Vector<Node> getOutflowNodes() {
		return _outflowNodes;
	}

	/** Replaces the inflow and outflow nodes (null for none). */
	public void setNodes(List<Node> inflow, List<Node> outflow) {
		_inflowNodes.clear();
		_outflowNodes.clear();
		if (inflow != null) {
			_inflowNodes.addAll(inflow);
		}
		if (outflow != null) {
			_outflowNodes.addAll(outflow);
		}
	}

	/** All nodes: the inflow nodes, then the outflow nodes (a new vector of the same nodes). */
	public Vector<Node> getNodeVector() {
		Vector<Node> nodes = new Vector<Node>(_inflowNodes);
		nodes.addAll(_outflowNodes);
		return nodes;
	}

	/** The live vector of the stream segments under the pool. */
	public Vector<StreamSegment> getStreamSegmentVector() {
		return _streamSegments;
	}

	/** Whether the point lies in the pool polygon. */
	public boolean contains(WorldPt pt) {
		return _region != null && _region.contains(pt);
	}

	/** The location of the first outflow node, or null. */
	@Override
	public WorldPt getOutletLocation() {
		return _outflowNodes.isEmpty() ? null : _outflowNodes.get(0).getLocation();
	}
}
