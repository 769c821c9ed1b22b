package hec2.watershed.model;

import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Holds the levees of a study; levee names are unique.
 */
public class LeveeManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public LeveeManager()
	{
		super(WatershedI18n.getI18n("Watershed.LeveeManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return Levee.class.getName();
	}

	/**
	 * Adds the levee unless one of its name is there already.
	 * @return the levee when added, else null
	 */
	public Object addNewObject2(Levee levee)
	{
		if (levee == null || getObject(levee.getName()) != null)
		{
			return null;
		}
		addNewObject(levee);
		levee.setModified(true);
		return levee;
	}

	/**
	 * Adds a levee along the stream stretches, on the study's alignment. A null name gives
	 * "Levee" and the new id.
	 * @param indexUpstream the index of the upstream reach
	 * @param indexDownstream the index of the downstream reach
	 * @return the levee, or null when its name is taken
	 */
	public Levee addLevee(List<StreamSegmentIdentifier> segments, int indexUpstream, int indexDownstream,
			String name, String desc)
	{
		Levee levee = (Levee)newDataObject(name != null ? name : "Levee", desc != null ? desc : "");
		if (levee == null)
		{
			return null;
		}
		levee.setStreamSegmentList(segments);
		levee.setUpstreamElementIndex(indexUpstream);
		levee.setDownstreamElementIndex(indexDownstream);
		levee.setFollowsStream(true);
		levee.setStreamAlignment(getStudyAlignment());
		if (name == null)
		{
			addNewObject(levee);
			levee.setName(levee.getName() + levee.getId());
			levee.setModified(true);
			return levee;
		}
		return (Levee)addNewObject2(levee);
	}
}
