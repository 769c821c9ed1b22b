/*
 * Exports the current project's impact areas to an Arc shapefile. The subclass names the data list
 * to read. Each non-null entry is wrapped in an ImpactAreaFeature, the user picks a save path, and
 * ShapefileExporter writes the features using the project's coordinate reference system. Project
 * open and close events enable and disable the action; the other project events are ignored.
 */
package hec2.watershed.a;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.map.a.ShapefileExporter;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.io.Identifier;
import hec.model.CommonDataList;
import hec.watershed.model.ImpactArea;

import hec2.watershed.model.StudyProject;
import hec2.watershed.util.WatershedI18n;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Action that exports impact areas to an Arc shapefile.
 */
public abstract class AbstractImpactAreaExportAction extends BrowserAction implements ProjectListener {
	/**
	 *  Constructor with action parameters
	 *  @param action   The name of the action
	 */
	public AbstractImpactAreaExportAction(String action) {
		// The empty name passed up here is replaced just below by the localized text and mnemonic.
		super("", null, action);
		I18n i18n = WatershedI18n.getI18n("Watershed.Export.ImpactAreas");
		this.putValue(Action.NAME, i18n.getText());
		int mnemonic = i18n.getMnemonic();
		this.putValue(AbstractAction.MNEMONIC_KEY, new Integer(mnemonic));

		getActionList().add(this);
		setNeedsProject(true);
	}

	/**
	 * Subclasses return the class name used as the key for the project's data list of impact
	 * areas.
	 */
	public abstract String getImpactAreaClassName();

	/**
	 * 
	 * Asks for a shapefile and exports the project's impact areas to it.
	 */
	public void actionPerformed(ActionEvent e) {
		BrowserFrame browser = Browser.getBrowserFrame();
		StudyProject project = (StudyProject)browser.getCurrentProject();
		// The cast requires the current project to be a StudyProject, otherwise a
		// ClassCastException is thrown.
		CommonDataList dataList = project.getCommonDataList(getImpactAreaClassName());
		
		if (dataList == null) {
			return;
		}
		
		Object[] impactAreas = dataList.getObjectArray();
		
		// With no list, or an empty one, the action ends silently without opening the file
		// chooser.
		if (impactAreas == null || impactAreas.length == 0) {
			return;
		}
		
		
		List impactAreaList = new ArrayList();
		
		for (int i = 0; i < impactAreas.length; i++) {
			// Every element is cast to ImpactArea and null entries are skipped, so a 5-element
			// array holding one null exports 4 features.
			ImpactArea impactArea = (ImpactArea)impactAreas[i];
			if (impactArea != null) {
				impactAreaList.add(new ImpactAreaFeature(this, impactArea));
			}
		}
		
		
		
		RMAFilenameFilter filter = new RMAFilenameFilter("shp",
                	"Arc Shapefile (*.shp)");
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(filter);
		int returnVal = chooser.showSaveDialog(browser);
		File shapeFile = chooser.getSelectedFile();
		
		// Cancel ends the action, and approving with no file selected shows an error and ends it.
		if (returnVal == JFileChooser.CANCEL_OPTION) {
			return;
		} else if (shapeFile == null && returnVal == JFileChooser.APPROVE_OPTION) {
				JOptionPane.showMessageDialog(browser,
                        "Please select a file!", "File Error", JOptionPane.ERROR_MESSAGE);
                return;
		}
		
        // The chosen path loses its extension and gets ".shp" appended, so a chosen "areas"
        // becomes "areas.shp".
        String fileItem = RMAIO.getPathNoExtension(shapeFile.getPath()).concat(".shp");
		
		Identifier identifier = new Identifier(fileItem);
		// The identifier is bound to the file-manager file for that path before the export.
		identifier.setFile(FileManagerImpl.getFileManager().getFile(fileItem));
		
		// The coordinate reference system comes from the static current project, not from the
		// browser's project read above.
		ShapefileExporter.exportToShapefile(Browser.getBrowserFrame(), 
				impactAreaList, 
				identifier,
				Project.getCurrentProject().getCoordinateReferenceSystem());
	}

	public void projectOpened(ProjectEvent projectEvent) {
		// The action is enabled only while a project is open.
		setEnabled(true);
	}
	
	public void projectClosed(ProjectEvent projectEvent) {
		setEnabled(false);
	}
	
	public void childProjectClosed(ProjectEvent projectEvent) {
	}
	
	public void childProjectOpened(ProjectEvent projectEvent) {
	}
	
	public void projectLoaded(ProjectEvent projectEvent) {
	}

	public void projectSaved(ProjectEvent projectEvent) {
	}
}
