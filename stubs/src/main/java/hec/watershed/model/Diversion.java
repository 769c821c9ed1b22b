package hec.watershed.model;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.Node;

import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): a diversion
 * taking a share of the flow at its upstream node to its downstream node along a line.
 */
public class Diversion extends Project {

	private static final long serialVersionUID = 1L;

	private Node _upstreamNode;
	private Node _downstreamNode;
	private final Vector<WorldPt> _points = new Vector<WorldPt>();
	private double _scaling = 1.0;

	public Diversion() {
	}

	/** The node the flow is taken from. */
	public Node getUpstreamNode() {
		return _upstreamNode;
	}

	public void setUpstreamNode(Node node) {
		_upstreamNode = node;
	}

	/** The node the flow goes to. */
	public Node getDownstreamNode() {
		return _downstreamNode;
	}

	public void setDownstreamNode(Node node) {
		_downstreamNode = node;
	}

	/** The live vector of the points between the two nodes. */
	public Vector<WorldPt> getPoints() {
		return _points;
	}

	public void setPoints(List<WorldPt> pts) {
		_points.clear();
		if (pts != null) {
			_points.addAll(pts);
		}
	}

	/** The share of the flow diverted. */
	public double getScaling() {
		return _scaling;
	}

	public void setScaling(double scaling) {
		_scaling = scaling;
	}

	/** The line from the upstream node through the points to the downstream node. */
	public WorldLine getLine() {
		WorldLine line = new WorldLine();
		if (_upstreamNode != null && _upstreamNode.getLocation() != null) {
			line.pts.add(_upstreamNode.getLocation());
		}
		line.pts.addAll(_points);
		if (_downstreamNode != null && _downstreamNode.getLocation() != null) {
			line.pts.add(_downstreamNode.getLocation());
		}
		return line;
	}

	/** The distance from the point to the line; infinite for a line without points. */
	public double distanceTo(WorldPt pt) {
		return distance(pt, getLine().pts, false);
	}

	/** The upstream node's location, where the flow is taken. */
	@Override
	public WorldPt getOutletLocation() {
		return _upstreamNode == null ? null : _upstreamNode.getLocation();
	}
}
