package hec2.watershed.model;

import com.ixnebex.model.Project;

import hec.model.DataObject;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionContainer;

import hec2.watershed.util.WatershedI18n;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the conditions of a study. It always has the "Study" condition, which holds the water
 * projects that exist; it is made when the manager is given its project and has none.
 */
public class ConditionManager extends StudyManager implements ConditionContainer
{
	private static final long serialVersionUID = 1L;

	/** The name of the study condition. */
	public static final String STUDY_CONDITION_NAME = "Study";

	public ConditionManager()
	{
		super(WatershedI18n.getI18n("Watershed.ConditionManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return Condition.class.getName();
	}

	/**
	 * Also makes the study condition when there is none.
	 */
	@Override
	public void setProject(Project project)
	{
		super.setProject(project);
		if (getStudyCondition() == null)
		{
			Condition study = (Condition)newDataObject(STUDY_CONDITION_NAME, "");
			study.setIsStudyCondition(true);
			addNewObject(study);
		}
	}

	/**
	 * @return the study condition, or null
	 */
	public Condition getStudyCondition()
	{
		for (DataObject obj : getObjects())
		{
			if (((Condition)obj).isStudyCondition())
			{
				return (Condition)obj;
			}
		}
		return null;
	}

	@Override
	public List<Condition> getConditionsForProject(hec.watershed.model.Project project)
	{
		List<Condition> list = new ArrayList<Condition>();
		for (DataObject obj : getObjects())
		{
			if (((Condition)obj).containsProject(project))
			{
				list.add((Condition)obj);
			}
		}
		return list;
	}

	@Override
	public void deleteProject(hec.watershed.model.Project project)
	{
		for (Condition c : getConditionsForProject(project))
		{
			c.removeProject(project);
		}
	}
}
