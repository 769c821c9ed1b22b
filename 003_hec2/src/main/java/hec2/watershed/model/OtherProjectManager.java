package hec2.watershed.model;

import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.OtherProject;

import hec2.watershed.util.WatershedI18n;

/**
 * Holds the other projects of a study. A new one is placed on the nearest reach of the alignment.
 */
public class OtherProjectManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public OtherProjectManager()
	{
		super(WatershedI18n.getI18n("Watershed.OtherProjectManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return OtherProject.class.getName();
	}

	/**
	 * @param onlyOnRoot true to look only at the projects of the study (root) condition, those
	 *        marked existing
	 * @return the project nearest to the point within the tolerance, or null
	 */
	public OtherProject findOtherProject(WorldPt pt, double toler, boolean onlyOnRoot)
	{
		OtherProject best = null;
		double bestDistance = toler;
		for (DataObject obj : getObjects())
		{
			OtherProject p = (OtherProject)obj;
			double d = p.distanceTo(pt);
			if ((!onlyOnRoot || p.isExisting()) && d <= bestDistance)
			{
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/**
	 * Adds a project at the point, moved onto the nearest reach of the alignment when given. A
	 * null name gives "OtherProject" and the new id.
	 */
	public OtherProject addOtherProject(WorldPt pt, StreamAlignmentIfc alignment, String name, String desc)
	{
		if (pt == null)
		{
			return null;
		}
		OtherProject p = (OtherProject)newDataObject(name != null ? name : "OtherProject", desc != null ? desc : "");
		if (p == null)
		{
			return null;
		}
		WorldPt location = new WorldPt(pt.e, pt.n);
		StreamElement reach = alignment == null ? null : alignment.findNearestReach(pt, location);
		p.setLocation(location);
		p.setStreamAlignment(alignment);
		if (reach != null)
		{
			p.setStreamName(reach.getName());
			p.setStreamIndex(reach.getIndex());
			p.setStation(reach.getStationByLocation(location));
		}
		addNewObject(p);
		if (name == null)
		{
			p.setName(p.getName() + p.getId());
		}
		p.setModified(true);
		return p;
	}
}
