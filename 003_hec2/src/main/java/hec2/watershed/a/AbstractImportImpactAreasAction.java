package hec2.watershed.a;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.map.a.ShapeFileChooser;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeMap;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.StreamAlignment;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.map.impactArea.ShapeImpactAreaDialog;

import hec2.watershed.util.WatershedI18n;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.util.RMAIO;

/**
 * ImportImpactAreasAction for importing impact areas from polygon shapefile
 * layers. It does a modal show of the ShapeImpactAreaDialog.
*/
public abstract class AbstractImportImpactAreasAction extends BrowserAction {

	/**
	 * The glyph class that subclasses return is also the default manager type used to open a map
	 * when no such glyph is showing.
	 */
	public abstract Class getStudyGlyphClass();
	
	
	public AbstractImportImpactAreasAction(String action) {
		super("", null, action);
		I18n i18n = WatershedI18n.getI18n("Watershed.Import.ImpactAreas");
		this.putValue(Action.NAME, i18n.getText());
		int mnemonic = i18n.getMnemonic();
		this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(mnemonic));
		
		
		setNeedsProject(true);	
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
		List maps = currentProject.getMaps();
		List aiPlaces = new ArrayList();
	
		//check if this is a shp file with polygons
		for (int i = maps.size() - 1; i >= 0; i--) {
			Object map = maps.get(i);
			
			if (map instanceof AiShapeMap) {//check to see if this shape is a polygon, or multipolygon shape
					if (map instanceof hec.map.importer.ShapeSource) {	
						AiShapeMap asm = (AiShapeMap)map;
						// Only layers of these two shape types are offered for import.
						if (asm.getType() == 5 || asm.getType() == 15) {//this is a polygon, or multipolygon, add it to the list
							aiPlaces.add(asm);
						}
					}
				}
		}
				
		// use the panel of the active map window, if there is one
		if((mapWindow = browser.getActiveMapWindow()) != null) {
			mp = mapWindow.getMapPanel();
		}
		
		// we might have a StudyProject graphic locator available
		List glyphList;
		
		if (mp != null)
			glyphList = mp.managerGlyphList();
		else
			glyphList = new ArrayList();
			
		
		Object g;
				
				
		Class studyClass = getStudyGlyphClass();
		
		// walk the list backwards so the first matching glyph wins
		for (int index = glyphList.size() - 1; index >= 0; index--) {
			g = glyphList.get(index);
			
			if(g instanceof StreamAlignmentGlyph)
				stGlyph = (StreamAlignmentGlyph)g;
			// isInstance also matches subclasses, but the match must still be a
			// StudySystemMapGlyph for the cast to succeed.
			if(studyClass.isInstance(g))
				studyGlyph = (StudySystemMapGlyph)g;
		}
		
		//if we do not have a study glyph, try bringing one up.
		if (studyGlyph == null) {
			boolean missingGlyph = false;
			List glyphManagers = browser.getCurrentProject().getManagerListForType(getStudyManagerClass());
			
			if(glyphManagers == null || glyphManagers.isEmpty()) {
				missingGlyph = true;
			}
			if (!missingGlyph) {
				Manager glyphMan = (Manager)(glyphManagers.get(0));
				MapSchematic newMapSchem = (MapSchematic)browser.displayManager(glyphMan);
				mp = newMapSchem.getMapPanel();
				// The glyph is looked up by the exact class name, while the loop above also
				// accepted subclasses.
				studyGlyph = (StudySystemMapGlyph)mp.findGlyphOfClass(studyClass.getName());
				
				if (studyGlyph == null) {
					missingGlyph = true;
				}
			}
			
			if (missingGlyph) {
				I18n i18n = WatershedI18n.getI18n("Watershed.Import.ImpactAreas.Error.NoImpactAreaGlyph");
				RMAIO.postError(browser, 
						i18n.getText());
				return;
			}
		}
		
		
		//try to grab the stream alignment glyph
		if (stGlyph == null) {
			// At this point mp is never null, because a study glyph was found either on the active
			// panel or on the newly opened one. A null result means the error has already been
			// posted, so the method returns without a second message.
			stGlyph = getStreamAlignmentGlyph(mp);
			if (stGlyph == null)
				return;
		}
			
		
				
		//import impact areas
		// The impact area list is looked up by class name string, not through getStudyGlyphClass.
		CommonDataList manager = ((CommonDataListContainer) Browser.getBrowserFrame().getCurrentProject()).getCommonDataList("hec.watershed.model.ImpactArea");
        ShapeImpactAreaDialog importShapeStudyDialog = new ShapeImpactAreaDialog(browser,aiPlaces,manager,null, studyGlyph, stGlyph,
        		new ShapeFileChooser(new int[]{5,15}));
		importShapeStudyDialog.setLocationRelativeTo(browser);
		importShapeStudyDialog.setVisible(true);
	}
	
	/**
	 * By default the manager type equals the glyph class. Subclasses override this when the two
	 * differ.
	 */
	protected Class getStudyManagerClass() {
		return getStudyGlyphClass();
	}
	
	
	protected StreamAlignmentGlyph getStreamAlignmentGlyph(MapPanel mp) {
		BrowserFrame browser = Browser.getBrowserFrame();
		String managerName = StreamAlignment.class.getName();
		List stManagers = browser.getCurrentProject().getManagerListForType(managerName);
		boolean missingGlyph = false;
		
		if(stManagers == null || stManagers.isEmpty()) {
			missingGlyph = true;
		}
		// Only the first stream alignment manager is displayed. The panel is searched for its
		// glyph after the manager is displayed.
		if(!missingGlyph) {
			Manager stMan = (Manager)(stManagers.get(0));
			browser.displayManager(stMan);
			managerName = StreamAlignmentGlyph.class.getName();
			MapGlyph stGlyph = mp.findGlyphOfClass(managerName);
			if(stGlyph != null) {
				return (StreamAlignmentGlyph)stGlyph;
			}
			else {
				missingGlyph = true;
			}
		}
		// otherwise an error

		if(missingGlyph) {
			I18n i18n = WatershedI18n.getI18n("Watershed.Import.ImpactAreas.Error.NoStreamAlignmentGlyph");
			RMAIO.postError(browser, i18n.getText());
				return null;
		}
		return null;
	}
}
