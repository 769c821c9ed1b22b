/*
 * Two map-linked reports, this one and ComputationPointReport, fill in the hooks of the shared
 * computation point layer report: they supply data lists from the current project, forward point
 * picks to the active map window and add a text filter under the table. Both data list getters
 * look up the browser's current project and yield null unless it is a StudyProject.
 * selectComputationPoint goes through getStudySystemGlyph and only acts when the glyph is found.
 * paintMap and the pick path both read the active map window, so they act on whichever map is
 * active at call time.
 */
package hec2.watershed.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;
import com.ixnebex.swing.table.TableFilterPanel;

import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.model.CommonDataList;
import hec.watershed.client.AbstractCompPointLayerReport;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointLayer;

import hec2.watershed.model.ComputationPointLayerManager;
import hec2.watershed.model.ComputationPointManager;
import hec2.watershed.model.StudyProject;

import java.awt.GridBagConstraints;

import rma.swing.RmaInsets;

public class CompPointLayerReport
extends AbstractCompPointLayerReport
{
    @Override
    protected void buildControls()
    {
        super.buildControls();
        
        // The filter panel is bound to the inherited cpTable, so super.buildControls() must run
        // first to create that table.
        TableFilterPanel tf = new TableFilterPanel(cpTable, "Filter:");
       
        GridBagConstraints gbc = new GridBagConstraints();
        
        // Column 0, row 2 places the filter in the content pane's grid layout, spanning the width
        // (HORIZONTAL fill, weightx 1) without taking extra height (weighty 0).
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = RmaInsets.insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0.0;
        
        getContentPane().add(tf, gbc);
    }

    protected void helpAbout()
    {
        //no help
    }

    protected CommonDataList getComputationPointDataList()
    {
        CommonDataList dl = null;
        // Read on every call rather than cached, so a switch of project in the browser is seen at
        // once.
        Project prj = Browser.getBrowserFrame().getCurrentProject();
        // Any other project type, or no project, leaves dl null and the caller gets null.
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
    
    protected void selectComputationPoint(WorldPt wp, int mouseButton)
    {
        StudySystemMapGlyph ssGlyph = getStudySystemGlyph();
        if(ssGlyph != null)
        {
            MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
            // The pick arrives in world coordinates, and the glyph selects by local (screen)
            // coordinates, so it is converted through the active map panel's scale.
            LocalPt lp = mapWindow.getMapPanel().scale().wp2lp(wp);
            // Button 0 calls selectCompPt with false as the second flag, and every other button
            // value passes true; the third flag is always false.
            if (mouseButton == 0)
                ssGlyph.selectCompPt(lp, false, false);
            else
                ssGlyph.selectCompPt(lp, true, false);
        }

    }

    protected void paintMap()
    {
        // Requires an active map window; the returned window is used without a null check.
        MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
        mapWindow.paintMap();
    }

    protected StudySystemMapGlyph getStudySystemGlyph()
    {
        MapSchematic mapWindow = Browser.getBrowserFrame().getActiveMapWindow();
        StudySystemMapGlyph ssGlyph = null;
        // With no active map window the method returns null, which makes selectComputationPoint do
        // nothing.
        if(mapWindow != null)
            ssGlyph = (StudySystemMapGlyph) mapWindow.getMapPanel().findGlyphOfClass(StudySystemMapGlyph.class.getName());
        return ssGlyph;
    }
    
}
