package hec2.watershed.model;

import hec.model.DataObject;
import hec.watershed.model.Study;
import hec.watershed.model.StudyIfc;

import hec2.watershed.util.WatershedI18n;

import java.util.List;

/**
 * Holds the studies of a study project and gives the open one: the project's study manager
 * (a StudyIfc manager) of a study's name, else its first study manager.
 */
public class StudyStudyManager extends StudyManager
{
	private static final long serialVersionUID = 1L;

	public StudyStudyManager()
	{
		super(WatershedI18n.getI18n("Watershed.StudyManager.Name").getText());
	}

	@Override
	public String getObjectClass()
	{
		return Study.class.getName();
	}

	/**
	 * @return the open study, or null when the project has no study manager
	 */
	public StudyIfc getOpenStudy()
	{
		if (getProject() == null)
		{
			return null;
		}
		List studies = getProject().getManagerListForType(StudyIfc.class);
		for (Object study : studies)
		{
			String name = ((com.ixnebex.model.Manager)study).getName();
			for (DataObject obj : getObjects())
			{
				if (obj.getName() != null && obj.getName().equals(name))
				{
					return (StudyIfc)study;
				}
			}
		}
		return studies.isEmpty() ? null : (StudyIfc)studies.get(0);
	}
}
