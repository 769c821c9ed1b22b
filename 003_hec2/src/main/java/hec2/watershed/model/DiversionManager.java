package hec2.watershed.model;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.model.Node;
import hec.watershed.model.Diversion;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Holds the diversions of a study.
 */
public class DiversionManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public DiversionManager()
	{
		super(WatershedI18n.getI18n("Watershed.DiversionManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return Diversion.class.getName();
	}

	/**
	 * Adds a diversion from endNode to nodeTo along the points. A null name gives "Diversion" and
	 * the new id.
	 * @param scalingVal the share of the flow diverted
	 * @param index the index of the diversion
	 */
	public Diversion createDiversion(Node endNode, Node nodeTo, List<WorldPt> pts, double scalingVal, int index,
			String name, String desc)
	{
		Diversion d = (Diversion)newDataObject(name != null ? name : "Diversion", desc != null ? desc : "");
		if (d == null)
		{
			return null;
		}
		d.setUpstreamNode(endNode);
		d.setDownstreamNode(nodeTo);
		d.setPoints(pts);
		d.setScaling(scalingVal);
		d.setIndex(index);
		addNewObject(d);
		if (name == null)
		{
			d.setName(d.getName() + d.getId());
		}
		d.setModified(true);
		return d;
	}

	/**
	 * @return the diversion whose line passes nearest to the point within the tolerance, or null
	 */
	public Diversion findDiversion(WorldPt pt, double toler)
	{
		Diversion best = null;
		double bestDistance = toler;
		for (DataObject obj : getObjects())
		{
			double d = ((Diversion)obj).distanceTo(pt);
			if (d <= bestDistance)
			{
				best = (Diversion)obj;
				bestDistance = d;
			}
		}
		return best;
	}
}
