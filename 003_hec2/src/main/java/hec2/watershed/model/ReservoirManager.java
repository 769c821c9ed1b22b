package hec2.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataObject;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamSegment;
import hec.watershed.model.Reservoir;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Holds the reservoirs of a study. A new reservoir covers the reaches of the alignment that run
 * through its pool polygon, and its nodes not yet on a stream are placed on the nearest reach.
 */
public class ReservoirManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public ReservoirManager()
	{
		super(WatershedI18n.getI18n("Watershed.ReservoirManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return Reservoir.class.getName();
	}

	/**
	 * @param toler not used: an id finds its reservoir exactly
	 * @return the reservoir of that id, or null
	 */
	public Reservoir findReservoir(int id, double toler)
	{
		return (Reservoir)getObject(id);
	}

	/**
	 * @return the first reservoir whose pool polygon holds the point, or null
	 */
	public Reservoir findReservoir(WorldPt pt)
	{
		for (DataObject obj : getObjects())
		{
			if (((Reservoir)obj).contains(pt))
			{
				return (Reservoir)obj;
			}
		}
		return null;
	}

	/**
	 * Adds a reservoir of the pool polygon with inflow nodes, on the alignment.
	 */
	public Reservoir createReservoir(WorldRegion rgn, List<Node> inflowNodes, double pool, String name, String desc,
			StreamAlignmentIfc alignment)
	{
		return create(rgn, inflowNodes, null, pool, name, desc, alignment);
	}

	/**
	 * Adds a reservoir of the pool polygon with inflow and outflow nodes, on the study's alignment.
	 */
	public Reservoir createReservoir(WorldRegion rgn, List inflowNodes, List outflowNodes, double pool, String name,
			String desc)
	{
		return create(rgn, inflowNodes, outflowNodes, pool, name, desc, getStudyAlignment());
	}

	/**
	 * A null name gives "Reservoir" and the new id.
	 * @return the reservoir, or null for a polygon without points
	 */
	private Reservoir create(WorldRegion rgn, List inflowNodes, List outflowNodes, double pool, String name,
			String desc, StreamAlignmentIfc alignment)
	{
		if (rgn == null || rgn.pts.isEmpty())
		{
			return null;
		}
		Reservoir res = (Reservoir)newDataObject(name != null ? name : "Reservoir", desc != null ? desc : "");
		if (res == null)
		{
			return null;
		}
		res.setRegion(rgn);
		res.setPool(pool);
		res.setNodes(inflowNodes, outflowNodes);
		res.setStreamAlignment(alignment);
		if (alignment != null)
		{
			for (Node node : res.getNodeVector())
			{
				placeOnStream(node, alignment);
			}
			for (StreamElement reach : alignment.getElementVector())
			{
				if (runsThrough(reach, res))
				{
					StreamSegment segment = new StreamSegment();
					segment.streamName = reach.getName();
					segment.streamIndex = reach.getIndex();
					res.getStreamSegmentVector().add(segment);
				}
			}
		}
		addNewObject(res);
		if (name == null)
		{
			res.setName(res.getName() + res.getId());
		}
		res.setModified(true);
		return res;
	}

	/**
	 * Whether the reach line enters the pool (a point of it inside, or a part of it crossing the
	 * pool's boundary), or a node of the reservoir on the reach is in the pool.
	 */
	private static boolean runsThrough(StreamElement reach, Reservoir res)
	{
		List<WorldPt> line = reach.getLine().pts;
		List<WorldPt> pool = res.getRegion().pts;
		for (int i = 0; i < line.size(); i++)
		{
			if (res.contains(line.get(i)))
			{
				return true;
			}
			for (int j = 0; i > 0 && j < pool.size(); j++)
			{
				if (cross(line.get(i - 1), line.get(i), pool.get(j), pool.get((j + 1) % pool.size())))
				{
					return true;
				}
			}
		}
		for (Node node : res.getNodeVector())
		{
			if (reach.getName().equals(node.getStreamName()) && node.getLocation() != null && res.contains(node.getLocation()))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether the segments a-b and c-d cross. */
	private static boolean cross(WorldPt a, WorldPt b, WorldPt c, WorldPt d)
	{
		return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
	}

	private static double side(WorldPt a, WorldPt b, WorldPt p)
	{
		return Math.signum((b.e - a.e) * (p.n - a.n) - (b.n - a.n) * (p.e - a.e));
	}

	private static void placeOnStream(Node node, StreamAlignmentIfc alignment)
	{
		if (node.getStreamName() != null || node.getLocation() == null)
		{
			return;
		}
		WorldPt onStream = new WorldPt();
		StreamElement reach = alignment.findNearestReach(node.getLocation(), onStream);
		if (reach != null)
		{
			node.setStream(reach);
			node.setStreamIndex(reach.getIndex());
			node.setStreamCoord(reach.getCoordByLocation(onStream));
			node.setStreamStation(reach.getStationByLocation(onStream));
		}
	}
}
