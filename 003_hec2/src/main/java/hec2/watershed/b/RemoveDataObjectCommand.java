/*
 * Provides an undoable command that removes a data object from its data list and clears its name
 * from the selection of the matching glyph in every map schematic. When the object is a Project,
 * the command first records the conditions that reference it and then deletes it from the
 * condition list. Undo adds the object back, re-attaches it to each recorded condition, and
 * repaints the maps.
 */
package hec2.watershed.b;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.commands.AbstractCommand;

import hec.map.MapGlyph;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionContainer;
import hec.watershed.model.Project;

import java.util.List;

import javax.swing.JOptionPane;

/**
 *	Undoable command that removes a data object from its data list and
 *	clears its selection on the map glyphs.
 */
public class RemoveDataObjectCommand extends AbstractCommand {
	private DataObject dataObject;
	private String glyphClassName;
	/**
	 * This is set only when a removed object is a Project, and undo restores the conditions only
	 * when it is non-null.
	 */
	private List conditions;
	
	public RemoveDataObjectCommand (DataObject dataObject, String glyphClassName) {
		this.dataObject= dataObject;
		this.glyphClassName = glyphClassName;
		// Constructing the command runs it at once through the command manager, so both fields
		// must be set before this call.
		this.cmdManager.invokeCommand(this);
	}
	
	public boolean doCommand () {
		CommonDataList manager = dataObject.getDataList();
		BrowserFrame browser = Browser.getBrowserFrame();
		
		// Removal goes by id, and a failure shows a message and returns false before any glyph or
		// condition is touched.
		if(!manager.removeObject(dataObject.getId())) {
			JOptionPane.showMessageDialog(browser, "Failed to remove " + dataObject.getName());
			return false;
		}
		manager.setModified(true);
		List<MapSchematic> schems = browser.getMapSchematicList();
		for(int index = 0; index < schems.size(); ++index) {
			MapSchematic ms = schems.get(index);
			// Schematics whose panel lacks a glyph of this class name are skipped without a
			// repaint.
			MapGlyph glyph = ms.getMapPanel().findGlyphOfClass(glyphClassName);
			if(glyph != null) {
				glyph.clearSelection(dataObject.getName());
				ms.paintMap();
			}
		}
		
		if (dataObject instanceof Project) {
			ConditionContainer conditionDataList = (ConditionContainer)(dataObject.getDataList().getCommonDataListContainer().getCommonDataList("hec.watershed.model.Condition"));
			// The conditions are read before deleteProject so that undo can re-add the project to
			// each of them.
			conditions = conditionDataList.getConditionsForProject((Project)dataObject);
			if (manager != null)
				conditionDataList.deleteProject((Project)dataObject);	
		}
		
		return true;
	}

	public boolean undoCommand () {
		// The object is added back to the data list it reports, and the conditions are restored
		// afterwards.
		dataObject.getDataList().addNewObject(dataObject);
		
		if (conditions != null) {
			for (int i = 0; i < conditions.size();i++) {
				((Condition)conditions.get(i)).addProject((Project)dataObject, "");
			}
		}
		
		List<MapSchematic> schems = Browser.getBrowserFrame().getMapSchematicList();
		for(int index = 0; index < schems.size(); ++index) {
			MapSchematic ms = schems.get(index);
			MapGlyph glyph = ms.getMapPanel().findGlyphOfClass(glyphClassName);
			if(glyph != null) {
				glyph.clearSelection(dataObject.getName());
				ms.paintMap();
			}
		}
		return true;
	}

	public String getCommandMessage () {
		// No message text is given for this command.
		return null;
	}
	public DataObject getDataObject() {
		return dataObject;		
	}
}
