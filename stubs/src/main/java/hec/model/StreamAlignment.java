package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): a named network of stream
 * reaches, looked up by name, index or nearness to a point.
 */
public class StreamAlignment extends NamedType implements StreamAlignmentIfc {

	private static final long serialVersionUID = 1L;

	private final Vector<StreamElement> _reaches = new Vector<>();

	public StreamAlignment() {
	}

	public StreamAlignment(String name) {
		super(name);
	}

	/** Adds the reach and marks the alignment modified. */
	public void addReach(StreamElement reach) {
		_reaches.add(reach);
		setModified(true);
	}

	/** Removes the reach; the alignment is marked modified when it held it. */
	public boolean removeReach(StreamElement reach) {
		boolean removed = _reaches.remove(reach);
		if (removed) {
			setModified(true);
		}
		return removed;
	}

	/** The reaches, as the live list. */
	@Override
	public List<StreamElement> getElementVector() {
		return _reaches;
	}

	@Override
	public StreamElement findReach(String name) {
		for (StreamElement reach : _reaches) {
			if (reach.getName() != null && reach.getName().equals(name)) {
				return reach;
			}
		}
		return null;
	}

	@Override
	public StreamElement findReach(int index) {
		for (StreamElement reach : _reaches) {
			if (reach.getIndex() == index) {
				return reach;
			}
		}
		return null;
	}

	/**
	 * The reach whose line passes nearest to the point, or null when no reach has points. The
	 * nearest point of that reach goes into closestOut.
	 */
	@Override
	public StreamElement findNearestReach(WorldPt pt, WorldPt closestOut) {
		StreamElement bestReach = null;
		StreamPolyLine.Nearest best = null;
		for (StreamElement reach : _reaches) {
			StreamPolyLine.Nearest nearest = reach.getLine().nearest(pt);
			if (nearest != null && (best == null || nearest.distance < best.distance)) {
				best = nearest;
				bestReach = reach;
			}
		}
		if (best != null && closestOut != null) {
			closestOut.init(best.pt);
		}
		return bestReach;
	}

	/** The bounds of all reach lines, or null when there are no points. */
	public WorldRect getExtents() {
		WorldRect extents = new WorldRect();
		for (StreamElement reach : _reaches) {
			for (WorldPt pt : reach.getLine().pts) {
				extents.add(pt);
			}
		}
		return extents.isEmpty() ? null : extents;
	}
}
