/*
 * Reads an XML resource from the class path, builds one AppAction per App element that has both a
 * Name and a Program, and adds them to the given menu in document order. The constructor runs
 * loading then adding; a missing resource, an unparsable document or the wrong root element prints
 * a message and yields no actions.
 */
package hec2.util;

import com.ixnebex.util.XMLUtilities;

import hec2.actions.AppAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

import org.jdom.Document;
import org.jdom.Element;

import rma.swing.RmaImage;

/**
 * Adds application launch actions, read from an XML resource file, to a menu
 */
public class AppLauncher
{
 	/**
 	 * Expected layout: an AppLauncher root whose App children hold Name and Program plus optional
 	 * Icon, NeedsProject and NeedsMap elements.
 	 */
 	private final static String ROOT_TAG= "AppLauncher";
 	private final static String APP_TAG= "App";
 	private final static String NAME_TAG= "Name";
 	private final static String PROGRAM_TAG= "Program";
 	private final static String ICON_TAG= "Icon";
 	private final static String NEEDS_PROJECT_TAG= "NeedsProject";
 	private final static String NEEDS_MAP_TAG= "NeedsMap";
	
 	private JMenu menu;
 	
	public AppLauncher(JMenu menu, String xmlResourceFile)
	{
		this.menu = menu;
		List<Action> appActions= loadActions(xmlResourceFile);
		addActions(appActions);
	}
	
	private List<Action> loadActions(String xmlResourceFile)
	{
		// Looked up through the class loader, so the path is resolved from the class path root
		// rather than from this package.
		InputStream resourceIs= getClass().getClassLoader().getResourceAsStream(xmlResourceFile);
		List<Action> appActions= new ArrayList<Action>();
		if (resourceIs == null)
		{
			System.out.println("loadConfigFile:failed to get resource file " + xmlResourceFile);
			return appActions;
		}
		BufferedReader reader= new BufferedReader(new InputStreamReader(resourceIs));
		Document doc= null;
		try
		{
			doc= XMLUtilities.loadDocument(reader);
		}
		finally
		{
			// The reader is closed whether loading succeeds or throws.
			try {reader.close(); }catch(IOException e){}
		}
				
		if (doc == null)
		{
			System.out.println("loadConfigFile:failed to load XML document from "+xmlResourceFile);
			return appActions;
		}
	
		// validate document
		Element rootElement= doc.getRootElement ();
		// The root name must match "AppLauncher" exactly, including case.
		if (!ROOT_TAG.equals(rootElement.getName()))
		{
			System.out.println("loadConfigFile:invalid XML document found in "+xmlResourceFile+
								" expected "+ROOT_TAG+" got "+rootElement.getName());
			return appActions;			
		}
		
		List elementList= rootElement.getChildren(APP_TAG);
		for (int i=0; i<elementList.size(); ++i)
		{
			Element appEl= (Element)elementList.get(i);
			String name= XMLUtilities.getChildElementAsString(appEl, NAME_TAG, true, null);
			String program= XMLUtilities.getChildElementAsString(appEl, PROGRAM_TAG, true, null);
			String iconResource= XMLUtilities.getChildElementAsString(appEl, ICON_TAG, true, null);
			// Absent flags default to false.
			boolean needsProject= XMLUtilities.getChildElementAsBoolean(appEl, NEEDS_PROJECT_TAG, false);
			boolean needsMap= XMLUtilities.getChildElementAsBoolean(appEl, NEEDS_MAP_TAG, false);
			ImageIcon icon= null;
			if (iconResource != null)
				icon= RmaImage.getImageIcon(iconResource);
			
			// Entries missing Name or Program are skipped without a message; a missing Icon only
			// leaves the action without an icon.
			if ((name != null) && (program != null))
			{
				AppAction action= new AppAction(name, icon, program);
				action.setNeedsProject(needsProject);
				action.setNeedsMapWindow(needsMap);
				
				appActions.add(action);
			}			
		}

		return appActions;
	}
	
	private void addActions(List<Action> appActions)
	{
		// With a null menu the actions are still built but go nowhere.
		if (menu == null) return;
		for (int i=0; i<appActions.size(); ++i)
			menu.add(appActions.get(i));
	}
	
}
