package hec2.watershed.a;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.map.a.ShapeFileChooser;
import com.ixnebex.model.Project;

import hec.map.MapPanel;
import hec.map.aishape.AiShapeMap;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ComputationPoint;

import hec2.editors.ImportCcpDialog;
import hec2.watershed.model.ComputationPointManager;
import hec2.watershed.model.StudyProject;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * ImportComputationPointsAction Action
 */
public abstract class AbstractImportComputationPointsAction extends BrowserAction {

	/**
	 *  Constructor with action parameters
	 *  @param action   The name of the action
	 */
	public AbstractImportComputationPointsAction(String action) {
		// Unlike the other import and export actions, this one sets no localized name or mnemonic.
		super("", null, action);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		BrowserFrame browser = Browser.getBrowserFrame();
				
		MapPanel mp = null;
		MapSchematic mapWindow;
		StudySystemMapGlyph studyGlyph = null;
		StreamAlignmentGlyph stGlyph = null;
		
		// make sure we have a project, if we do not, fail silently
		Project currentProject;
		if ((currentProject = browser.getCurrentProject())
				== null) {
			return;
		}
		
		//check for places
		java.util.List maps = currentProject.getMaps();
		java.util.List aiPlaces = new ArrayList();
	
		//check if this is a shp file with points
		for (int i = maps.size() - 1; i >= 0; i--) {
			Object map = maps.get(i);
			
			if (map instanceof AiShapeMap) {//check to see if this shape is a point, or multipoint shape
					if (map instanceof ShapeSource) {	
						AiShapeMap asm = (AiShapeMap)map;
						if (asm.getType() == 1 || asm.getType() == 8) {//this is a point or multipoint, add it to the list
							aiPlaces.add(asm);
						}
					}
				}
		}
		
		ShapeSource selectedMap = null;
		
		if (aiPlaces.size() > 0) {
			// When no point layer exists, the dialog is opened with no layer selected.
			selectedMap = (ShapeSource)aiPlaces.get(0);
		}
		
		// use the panel of the active map window, if there is one
		if((mapWindow = browser.getActiveMapWindow()) != null) {
			mp = mapWindow.getMapPanel();
		}
		
		// we might have a StudyProject graphic locator available
		java.util.List glyphList;
		
		// Without an active map window the glyph list is empty, so both glyph checks below fail
		// and the import stops.
		if (mp != null)
			glyphList = mp.managerGlyphList();
		else
			glyphList = new ArrayList();
			
		
		Object g;
		
		// walk the list backwards so the first matching glyph wins
		for (int index = glyphList.size() - 1; index >= 0; index--) {
			g = glyphList.get(index);
			
			if(g instanceof StreamAlignmentGlyph)
				stGlyph = (StreamAlignmentGlyph)g;
			if(g instanceof StudySystemMapGlyph)
				studyGlyph = (StudySystemMapGlyph)g;
		}
		
		// Both glyphs are required before the dialog opens. Reaching the dialog therefore means a
		// map panel was found, so the listener below always gets a non-null panel.
		if (studyGlyph == null) {
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "There are no visible point shapefile layers, cannot import.");
			return;
		}
		
		if (stGlyph == null) {
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(), "Unable to locate Stream Alignment Glyph, cannot import.");
			return;
		}
		
				
		//import computation points
		StudyProject project = (StudyProject)Project.getCurrentProject();
		// The cast requires the ComputationPoint data list to be a ComputationPointManager.
		ComputationPointManager manager = (ComputationPointManager)project.getCommonDataList(ComputationPoint.class.getName());
        // The dialog gets the same shape type codes that were used to pick the layers above.
        ImportCcpDialog importShapeStudyDialog = new ImportCcpDialog(Browser.getBrowserFrame(),true, aiPlaces,selectedMap, stGlyph, manager, new ShapeFileChooser(new int[]{1,8}));


		importShapeStudyDialog.setLocationRelativeTo(Browser.getBrowserFrame());
		importShapeStudyDialog.addImportCCPFinishedListener(new CcpImportRepainter(this, mp));
		importShapeStudyDialog.setVisible(true);
	}
}
