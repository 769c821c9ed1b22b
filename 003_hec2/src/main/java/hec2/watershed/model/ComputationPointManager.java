package hec2.watershed.model;

import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointContainer;
import hec.watershed.model.Condition;
import hec.watershed.model.Project;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Holds the computation points of a study. A new point is placed on the nearest reach of the
 * study's stream alignment.
 */
public class ComputationPointManager extends StudyManager implements ComputationPointContainer
{
	private static final long serialVersionUID = 1L;

	public ComputationPointManager()
	{
		super(WatershedI18n.getI18n("Watershed.CompPtManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return ComputationPoint.class.getName();
	}

	/**
	 * Adds a point at pt, moved onto the nearest reach of the study's alignment when there is
	 * one. A null name gives "CompPt" and the new id.
	 * @param updateCondition true to tie the projects of the study's conditions again to their
	 *        outlet points
	 */
	@Override
	public ComputationPoint addCompPt(WorldPt pt, boolean updateCondition, String name, String description)
	{
		if (pt == null)
		{
			return null;
		}
		ComputationPoint cp = (ComputationPoint)newDataObject(name != null ? name : "CompPt", description != null ? description : "");
		if (cp == null)
		{
			return null;
		}
		WorldPt location = new WorldPt(pt.e, pt.n);
		StreamAlignmentIfc alignment = getStudyAlignment();
		StreamElement reach = alignment == null ? null : alignment.findNearestReach(pt, location);
		cp.setLocation(location);
		if (reach != null)
		{
			cp.setStreamName(reach.getName());
			cp.setStreamIndex(reach.getIndex());
			cp.setStation(reach.getStationByLocation(location));
		}
		addNewObject(cp);
		if (name == null)
		{
			cp.setName(cp.getName() + cp.getId());
		}
		if (updateCondition)
		{
			updateProjects();
		}
		cp.setModified(true);
		return cp;
	}

	private void updateProjects()
	{
		List conditions = getProject() == null ? null : getProject().getManagerListForType(ConditionManager.class);
		if (conditions == null || conditions.isEmpty())
		{
			return;
		}
		for (DataObject obj : ((ConditionManager)conditions.get(0)).getObjects())
		{
			for (Project p : ((Condition)obj).getProjects())
			{
				p.updateComputationPoint();
			}
		}
	}

	/**
	 * @return the point nearest to pt within the tolerance, or null
	 */
	@Override
	public ComputationPoint findCompPt(WorldPt pt, double toler)
	{
		ComputationPoint best = null;
		double bestDistance = toler;
		for (DataObject obj : getObjects())
		{
			double d = ((ComputationPoint)obj).distanceTo(pt);
			if (d <= bestDistance)
			{
				best = (ComputationPoint)obj;
				bestDistance = d;
			}
		}
		return best;
	}

	/**
	 * @return the point of that id, else the point nearest to (x, y) within
	 *         Project.COMP_PT_TOLERANCE, else null
	 */
	@Override
	public ComputationPoint findCompPt(int id, double x, double y)
	{
		DataObject obj = getObject(id);
		if (obj != null)
		{
			return (ComputationPoint)obj;
		}
		return findCompPt(new WorldPt(x, y), Project.COMP_PT_TOLERANCE);
	}
}
