/*
 * Gives a reports frame the stream alignment and the current condition. It looks first at glyphs
 * on the active map window and falls back to the current project's data managers.
 */
package hec2.watershed.client;

import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.Condition;

import hec2.watershed.model.ConditionManager;
import hec2.watershed.model.StudyProject;

import java.awt.event.ActionListener;

public class StudyReportsFrame extends hec.watershed.client.AbstractReportsFrame
{

	protected ActionListener getAboutMenuListener()
	{
		System.out.println("getAboutMenuListener TODO implement me");
		return null;
	}

	/**
	 * Try to find a stream alignment and if not then just return null
	 *
	 */
	public hec.map.streamAlignment.StreamAlignmentIfc getStreamAlignment()
	{
		hec.map.streamAlignment.StreamAlignmentIfc stralignment = null;
		hec.map.streamAlignment.StreamAlignmentGlyph aGlyph = (hec.map.streamAlignment.StreamAlignmentGlyph)
				(com.ixnebex.client.Browser.getBrowserFrame().getActiveMapWindow().getMapPanel().findGlyphOfClass(hec.map.streamAlignment.StreamAlignmentGlyph.class.getName()));
		// Prefers the alignment drawn on the active map. The glyph's map object is cast directly
		// to the alignment interface.
		if(aGlyph != null)
		{
			stralignment = (hec.map.streamAlignment.StreamAlignmentIfc) aGlyph.getMap();
		}
		else
		{
			com.ixnebex.model.Project aProject = com.ixnebex.client.Browser.getBrowserFrame().getCurrentProject();
			// Otherwise it loads the first registered alignment manager and ignores any others; an
			// empty list leaves the result null.
			java.util.List aList = aProject.getManagerProxyListForType(hec.map.streamAlignment.StreamAlignmentIfc.class.getName());
			if(aList.size() > 0)
			{
				com.ixnebex.model.ManagerProxy aProxy = (com.ixnebex.model.ManagerProxy) aList.get(0);
				stralignment = (hec.map.streamAlignment.StreamAlignmentIfc ) aProxy.loadManager();
			}
		}
		return stralignment;
	}

	protected Condition getCondition()
	{
		//find the Condition for the active StudySystemMapGlyph, if any.
		//if none found, use the current study condition.
		Condition cond = null;
		StudySystemMapGlyph aGlyph = getStudySystemMapGlyph();
		if(aGlyph != null)
		{
			Condition selectedCond = aGlyph.getSelectedCondition();
			// A glyph with no selected condition falls through to the project's condition instead
			// of returning null.
			if (selectedCond != null) return selectedCond;
		}
		//if i'm here then use the current project's study condition
		com.ixnebex.model.Project aProject = com.ixnebex.client.Browser.getBrowserFrame().getCurrentProject();
		// Projects of any other type yield null.
		if(aProject instanceof StudyProject)
		{
			StudyProject sp = (StudyProject) aProject;
			// The condition manager is stored in the project's common data lists under the
			// Condition class name.
			ConditionManager cm = (ConditionManager) sp.getCommonDataList(Condition.class.getName());
			cond = cm.getStudyCondition();
		}
		return cond;
	}

	protected StudySystemMapGlyph getStudySystemMapGlyph()
	{
		// Looked up by class name on the active map panel; the result is null when no such glyph
		// is shown.
		StudySystemMapGlyph aGlyph = (StudySystemMapGlyph)
				(com.ixnebex.client.Browser.getBrowserFrame().getActiveMapWindow().getMapPanel().findGlyphOfClass(StudySystemMapGlyph.class.getName()));
		return aGlyph;
	}
}
