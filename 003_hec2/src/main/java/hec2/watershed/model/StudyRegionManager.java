package hec2.watershed.model;

import hec.map.WorldPt;
import hec.model.DataObject;
import hec.watershed.model.StudyRegion;

import hec2.watershed.util.WatershedI18n;

/**
 * Holds regions (polygons) of a study and finds the one at a point. Subclasses hold kinds of
 * regions (impact areas).
 */
public class StudyRegionManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public StudyRegionManager()
	{
		this(WatershedI18n.getI18n("Watershed.StudyRegionManager.Name").getText());
	}

	protected StudyRegionManager(String name)
	{
		super(name);
	}

	@Override
	public String getObjectClass()
	{
		return StudyRegion.class.getName();
	}

	/**
	 * @return the first region that holds the point, else the first whose boundary is within the
	 *         tolerance of it, else null
	 */
	public StudyRegion findRegion(WorldPt pt, double toler)
	{
		StudyRegion near = null;
		for (DataObject obj : getObjects())
		{
			StudyRegion region = (StudyRegion)obj;
			if (region.getRegion() != null && region.getRegion().contains(pt))
			{
				return region;
			}
			if (near == null && region.contains(pt, toler))
			{
				near = region;
			}
		}
		return near;
	}
}
