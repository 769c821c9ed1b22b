/*
 * The plain computation point report fills in the same hooks as CompPointLayerReport, with the
 * same project lookups and map selection, but adds no filter panel. The data list getters return
 * null unless the current project is a StudyProject. Point picks are converted to local map
 * coordinates and passed to the study system glyph.
 */
package hec2.watershed.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;

import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.model.CommonDataList;
import hec.watershed.client.AbstractComputationPointReport;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;

import hec2.watershed.model.ComputationPointLayerManager;
import hec2.watershed.model.ComputationPointManager;
import hec2.watershed.model.StudyProject;

public class ComputationPointReport
    extends AbstractComputationPointReport
    {
    protected void helpAbout()
    {
        //not help from here
    }
    
    /**
     * Returns the project's list registered under the ComputationPoint class name, cast to
     * ComputationPointManager, or null when the current project is not a StudyProject.
     */
    protected CommonDataList getComputationPointDataList()
    {
        CommonDataList dl = null;
        Project prj = Browser.getBrowserFrame().getCurrentProject();
        if (prj instanceof StudyProject)
            dl = (ComputationPointManager) ((StudyProject) prj).getCommonDataList(ComputationPoint.class.getName());
        return dl;
    }
    
    protected CommonDataList getComputationPointLayerDataList()
    {
        CommonDataList dl = null;
        Project prj = Browser.getBrowserFrame().getCurrentProject();
        if (prj instanceof StudyProject)
            dl = (ComputationPointLayerManager) ((StudyProject) prj).getCommonDataList(ComputationPointLayer.class.getName());
        return dl;
    }
    
    /**
     * Does nothing when no study system glyph is found; otherwise mouse button 0 selects with the
     * second flag false and any other button with it true.
     */
    protected void selectComputationPoint(WorldPt wp, int mouseButton)
    {
        StudySystemMapGlyph ssGlyph = getStudySystemGlyph();
        if(ssGlyph != null)
        {
            MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
            // World-to-local conversion uses the active map panel's scale, so the pick matches
            // what is drawn in that window.
            LocalPt lp = mapWindow.getMapPanel().scale().wp2lp(wp);
            if (mouseButton == 0)
                ssGlyph.selectCompPt(lp, false, false);
            else
                ssGlyph.selectCompPt(lp, true, false);
        }

    }

    protected void paintMap()
    {
        MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
        mapWindow.paintMap();
    }

    /**
     * No null check on the map window here, so this and both callers need an active map window to
     * exist.
     */
    protected StudySystemMapGlyph getStudySystemGlyph()
    {
        MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
        StudySystemMapGlyph ssGlyph = (StudySystemMapGlyph) mapWindow.getMapPanel().findGlyphOfClass(StudySystemMapGlyph.class.getName());
        return ssGlyph;
    }
    
    }
