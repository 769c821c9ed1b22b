/*
 * Builds right-click popup menus for elements on a map panel and tells registered listeners when
 * an edit entry is chosen. A public entry point makes a fresh popup, then each element goes to a
 * type-specific builder that appends a submenu of edit and output actions. If only one submenu
 * results, its items are moved up into the popup itself before it is shown at the click point. The
 * builders depend on the shared popupMenu field, so they only work after an entry point has
 * created it. Subclasses supply icons, output enabling and configuration, extra output actions and
 * save-flag actions through the protected hooks.
 */
package hec2.plugin.map;

import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.model.Manager;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapPanel;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.DiversionElement;
import hec2.map.graphicElements.DivertedOutletElement;
import hec2.map.graphicElements.GraphicElementsI18n;
import hec2.map.graphicElements.IconElement;
import hec2.map.graphicElements.ImpactAreaElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.map.graphicElements.XSectionElement;
import hec2.model.EditListener;
import hec2.plugin.action.AbstractGraphicElementEditAction;
import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.action.OutputElementGroup;
import hec2.plugin.action.WrapperAction;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.RmaImage;

/**
 * Serializable, but the transient fields are null after deserialization, so _mapPanel has to be
 * set again before a popup can be shown.
 */
public abstract class AbstractGraphicElementMouseHandler implements MapMouseHandler, ActionListener, Serializable {

	protected transient  MapPanel _mapPanel;
	private transient  JPopupMenu popupMenu;
	/**
	 * Set to the element whose submenu is being built and reset to null once the popup has been
	 * shown.
	 */
	private transient  GraphicElement currentElement;
	protected Icon _emptyIcon;
	/**
	 * Outer key is a Manager and inner key a model alternative; the multi-element entry point
	 * empties it each time, so entries last only until the next such popup.
	 */
	protected Map<Manager, Map<ModelAlternative, Boolean>> _simIsModelComputed = new HashMap<Manager, Map<ModelAlternative, Boolean>>();
	/**
	 * Static, so it is shared by every handler instance: an edit chosen in any handler's popup
	 * notifies all registered listeners.
	 */
	private static List<EditListener> _listeners = new ArrayList<EditListener>();

	public AbstractGraphicElementMouseHandler(MapPanel mapPanel) {
		_mapPanel = mapPanel;
		_emptyIcon = RmaImage.getImageIcon("Images/empty18.gif");
	}
	
	public boolean objectPopupMenu(NamedType localObjectType, LocalPt localPt){
		boolean visible = false;
        popupMenu = new JPopupMenu();       
        
        // Each cast picks the overload at compile time; the first instanceof test that matches
        // wins, so if one element type extends another, this order decides which builder runs.
        if(localObjectType instanceof ReservoirElement)visible = objectPopupMenu((ReservoirElement)localObjectType, localPt);
		else if(localObjectType instanceof ReachElement)visible = objectPopupMenu((ReachElement)localObjectType, localPt);
		else if(localObjectType instanceof JunctionElement)visible = objectPopupMenu((JunctionElement)localObjectType, localPt);
		else if(localObjectType instanceof DivertedOutletElement)visible = objectPopupMenu((DivertedOutletElement)localObjectType, localPt);
		else if(localObjectType instanceof DiversionElement)visible = objectPopupMenu((DiversionElement)localObjectType, localPt);
		else if(localObjectType instanceof ImpactAreaElement)visible = objectPopupMenu((ImpactAreaElement)localObjectType, localPt);
		else if(localObjectType instanceof XSectionElement)visible = objectPopupMenu((XSectionElement)localObjectType, localPt);
		else if(localObjectType instanceof IconElement)visible = objectPopupMenu((IconElement)localObjectType, localPt);
		else visible = objectPopupMenu((GraphicElement)localObjectType, localPt);
		
		//a single submenu is flattened into the popup itself
		JMenu menu;
		// The builders shown add only JMenu objects to the popup, which is what makes the cast
		// below hold.
		if(popupMenu.getComponentCount()==1){
			menu = (JMenu)popupMenu.getComponent(0);
			popupMenu.remove(menu);
			// Adding an item moves it out of the submenu, so the first one is taken each time.
	        while(menu.getMenuComponentCount() > 0){
	            popupMenu.add(menu.getMenuComponent(0));
	        }		
		}
		
		if(visible){
			// The popup is still flattened when visible is false; it is just never shown.
			popupMenu.show(_mapPanel.viewport(), localPt.x, localPt.y);
		}

		currentElement=null;
		return visible;
	}
	
	
	public boolean objectPopupMenu(NamedType[] localObjectType, LocalPt localPt) {
		// A null or empty array returns false before any popup is created, so the previous popup
		// is left as it was.
		if(localObjectType==null || localObjectType.length<1)return false; //nothing to take care of here
		// Only this overload empties the map; the single-element entry point leaves it alone.
		_simIsModelComputed.clear();
		boolean visible = false;
		popupMenu = new JPopupMenu();       
	    long buildStart = System.currentTimeMillis();
		for(int i=0; i<localObjectType.length; i++){
			NamedType obj = localObjectType[i];
			// Each builder appends to the same popupMenu, so several selected elements give
			// several sibling submenus in selection order.
			if(obj instanceof ReservoirElement)visible = objectPopupMenu((ReservoirElement)obj, localPt);
			else if(obj instanceof ReachElement)visible = objectPopupMenu((ReachElement)obj, localPt);
			else if(obj instanceof JunctionElement)visible = objectPopupMenu((JunctionElement)obj, localPt);
			else if(obj instanceof DivertedOutletElement)visible = objectPopupMenu((DivertedOutletElement)obj, localPt);
			else if(obj instanceof DiversionElement)visible = objectPopupMenu((DiversionElement)obj, localPt);
			else if(obj instanceof ImpactAreaElement)visible = objectPopupMenu((ImpactAreaElement) obj, localPt);
			else if(obj instanceof XSectionElement)visible = objectPopupMenu((XSectionElement) obj, localPt);
			else if(obj instanceof IconElement)visible = objectPopupMenu((IconElement) obj, localPt);
			else visible = objectPopupMenu((GraphicElement)obj, localPt);
		}
	    long buildEnd = System.currentTimeMillis();
	
	
		//a single submenu is flattened into the popup itself
		JMenu menu;
		if(popupMenu.getComponentCount()==1){
			menu = (JMenu)popupMenu.getComponent(0);
			popupMenu.remove(menu);
			int count = menu.getMenuComponentCount();
			// The items are copied out first, because adding a component to the popup takes it
			// away from the submenu and would shift the indexes the loop reads.
			List<Object> menuItems = new ArrayList<Object>(count);
	        for(int i = 0; i < count; i++){
	        	menuItems.add(  menu.getMenuComponent(i));
	        }		
			int size = menuItems.size();
			for(int i=0; i<size; i++){
				Object o = menuItems.get(i);
				
				popupMenu.add((JMenuItem)o);
			}
		}
		
		long fixEnd = System.currentTimeMillis();

		if(visible){
			popupMenu.show(_mapPanel.viewport(), localPt.x, localPt.y);
		}
		long showEnd = System.currentTimeMillis();
		
		
		// Elapsed milliseconds for building, flattening and showing are written to standard output
		// on each call.
		System.out.println("objectPopupMenu:building popup took " +(buildEnd-buildStart) );
		System.out.println("objectPopupMenu:fixing popup took " +(fixEnd-buildEnd) );
		System.out.println("objectPopupMenu:showing popup took " +(showEnd-fixEnd) );
		
		currentElement=null;
	
		return visible;
	}
	
	
	/**
	 * Fallback for elements that match none of the specific types; the submenu is titled with the
	 * element's own type text and added only if it got at least one item.
	 */
	public boolean objectPopupMenu(GraphicElement localObjectType, LocalPt localPt){
		currentElement = localObjectType;
        JPopupMenu menu = popupMenu;  
        JMenu objMenu = new JMenu(localObjectType.getElementType());
        objMenu.setToolTipText(localObjectType.getName());
       
        addEditActionsToMenu(objMenu, localObjectType);
		addOutputActionsToMenu(objMenu, localObjectType);
		if(objMenu.getMenuComponentCount() > 0) {
			menu.add(objMenu);
		}
		
		return true;
	}
	
	/**
	 * The submenu is titled with getType() rather than a localized key, and it is added before
	 * being filled, so it appears even when it ends up empty.
	 */
	protected boolean objectPopupMenu(IconElement localObjectType, LocalPt localPt){
		currentElement = localObjectType;
        JPopupMenu menu = popupMenu; 
                
        JMenu objMenu = new JMenu(localObjectType.getType());
        objMenu.setToolTipText(localObjectType.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, localObjectType);
		addOutputActionsToMenu(objMenu, localObjectType);
		return true;
	}

	/**
	 * Like most of the specific builders, this one adds the localized submenu before filling it,
	 * so an element with no actions still gets an empty entry.
	 */
	protected boolean objectPopupMenu(ReservoirElement resElem, LocalPt localPt) {
		currentElement = resElem;
        JPopupMenu menu = popupMenu;           
      
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.Reservoir").createMenu();
        objMenu.setToolTipText(resElem.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, resElem);
		addOutputActionsToMenu(objMenu, resElem);
		return true;
	}
	
	protected boolean objectPopupMenu(ReachElement reachElem, LocalPt localPt) {
		currentElement = reachElem;
        JPopupMenu menu = popupMenu;           
      
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.Reach").createMenu();
        objMenu.setToolTipText(reachElem.getName());
        
        
        addEditActionsToMenu(objMenu, reachElem);
		addOutputActionsToMenu(objMenu, reachElem);
		    
		//only add the submenu when it has entries
		if(objMenu.getMenuComponentCount() > 0) {
			menu.add(objMenu);
		}
		return true;
	}
	
	protected boolean objectPopupMenu(DiversionElement diversionElem, LocalPt localPt) {
		currentElement = diversionElem;
        JPopupMenu menu = popupMenu;           
      
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.Diversion").createMenu();
        objMenu.setToolTipText(diversionElem.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, diversionElem);
		addOutputActionsToMenu(objMenu, diversionElem);
		return true;
	}
	
	protected boolean objectPopupMenu(DivertedOutletElement outletElem, LocalPt localPt) {
		currentElement = outletElem;
        JPopupMenu menu = popupMenu;           
      
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.DivertedOutlet").createMenu();
        objMenu.setToolTipText(outletElem.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, outletElem);
		addOutputActionsToMenu(objMenu, outletElem);
		return true;
	}
	
	protected boolean objectPopupMenu(JunctionElement juncElem, LocalPt localPt) {
		currentElement = juncElem;
        JPopupMenu menu = popupMenu;           
      
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.Junction").createMenu();
        objMenu.setToolTipText(juncElem.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, juncElem);
		addOutputActionsToMenu(objMenu, juncElem);
		return true;
	}
	
	protected boolean objectPopupMenu(ImpactAreaElement impactElem, LocalPt localPt) {
		currentElement = impactElem;
        JPopupMenu menu = popupMenu;           
      
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.ImpactArea").createMenu();
        objMenu.setToolTipText(impactElem.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, impactElem);
		addOutputActionsToMenu(objMenu, impactElem);
		
		return true;
	}
	
	protected boolean objectPopupMenu(XSectionElement xSectionElem, LocalPt localPt) {
		currentElement = xSectionElem;
		
        JPopupMenu menu = popupMenu;           
        
        JMenu objMenu = GraphicElementsI18n.getI18n("GeMouseHandler.CrossSection").createMenu();
        objMenu.setToolTipText(xSectionElem.getName());
        menu.add(objMenu);
        
        addEditActionsToMenu(objMenu, xSectionElem);
		addOutputActionsToMenu(objMenu, xSectionElem);
		return true;
	}
	
	/**
	 * The parameter hides the field of the same name, so only the element passed in is used here.
	 */
	protected void addEditActionsToMenu(JMenu editActionMenu, GraphicElement currentElement){
		if(editActionMenu == null || currentElement == null){
			return;
		}
		
		List<GraphicElement> eleList = new ArrayList<GraphicElement>();
		// A primary element whose program name is "dummy" (any case) gets no edit entry of its
		// own; only its secondary elements can.
		if(!currentElement.getProgramName().equalsIgnoreCase("dummy")){
			eleList.add(currentElement);
		}
		
		//label of a single edit item
		String menuLabel =  GraphicElementsI18n.getI18n("GeMouseHandler.Edit").getText();
		
		//key of the group submenu
		String groupMenuObj = "GeMouseHandler.Edit";
		
		List graphicElements = currentElement.getSecondaryElementList();	
	
		if (graphicElements != null && graphicElements.size() > 0) {
			for(int i=0; i<graphicElements.size(); i++){
				GraphicElement ge = (GraphicElement)graphicElements.get(i);
				// Secondary elements are kept only if isFound() is true.
				if(ge.isFound()){
					eleList.add(ge);
				}
			}
			
		}
		
		if(eleList.size() < 1) {
			return;
		}
		
	    if(eleList.size()>1){ // should only happen for composite elements
			// Example: a primary plus two found secondaries gives three entries under one
			// localized Edit submenu rather than three loose items.
			JMenu menu =  GraphicElementsI18n.getI18n(groupMenuObj).createMenu(); 
			menu.setIcon(_emptyIcon);
			for(int i=0; i<eleList.size(); i++){
				GraphicElement ge = eleList.get(i);
				GraphicElementAction gae = ge.getEditAction();
				if (gae != null) {
					// Changes the NAME of the element's own edit action to its program name, the
					// text the new item starts with.
					gae.putValue(Action.NAME, ge.getProgramName());
			    	JMenuItem item = menu.add(new WrapperAction(gae));
			        ModelAlternative model = ge.getModelAlternative();
			        if(model!=null){
			        	// With a model alternative the item text becomes "model-element", for
			        	// example "Base-Res1"; without one the program name stays as the text.
			        	item.setText(model.getName()+"-"+ge.getName());
			        	item.setToolTipText(model.getName()+"-"+ge.getName());
			        }
			        else item.setToolTipText(ge.getName());
			        item.setIcon(getIcon(gae.getProgramName()));
			        
			        // Only edit items get this handler as a listener; output items below do not,
			        // so choosing them never reaches actionPerformed.
			        item.addActionListener(this);
				}
				if(ge.hasSaveFlag()){
					// buildEditSaveFlagAction returns null unless a subclass overrides it, and in
					// that case no entry is added.
					GraphicElementAction editFlagAction = buildEditSaveFlagAction(ge);
					if(editFlagAction!=null)menu.add(editFlagAction);
				}
		    }
			
			editActionMenu.add(menu);
			
	      }
	      else {
	    	  if(eleList.size()>0){
				GraphicElement ge = eleList.get(0);
				GraphicElementAction editAction = ge.getEditAction();	
				if (editAction != null) {
					// A single edit entry is always labelled with the localized Edit text,
					// whatever the action's own name was.
					editAction.putValue(Action.NAME, menuLabel);
					JMenuItem item = editActionMenu.add(new WrapperAction(editAction));
					item.setToolTipText(ge.getName());
					item.addActionListener(this);
					String name = editAction.getProgramName();
					// When the action belongs to a "dummy" element, the icon is picked by the
					// program name of the first secondary element's edit action instead.
					if("dummy".equalsIgnoreCase(name)){
						List eles = ge.getSecondaryElementList();
						if(eles.size()>0){
							GraphicElement secondary = (GraphicElement) eles.get(0);
							GraphicElementAction action = secondary.getEditAction();
							if(action!=null){
								name = action.getProgramName();
							}
						}
					}
					item.setIcon(getIcon(name));
				}
				if(ge.hasSaveFlag()){
					GraphicElementAction editFlagAction = buildEditSaveFlagAction(ge);
					if(editFlagAction!=null)editActionMenu.add(editFlagAction);
				}
	    	  }	
	      }
	}
	
	/**
	 * Default ignores the program name and returns the blank 18-pixel icon; subclasses can
	 * override to pick an icon per program.
	 */
	protected Icon getIcon(String programName) {
		return _emptyIcon;

	}
	
	protected void addOutputActionsToMenu(JMenu outputActionMenu, GraphicElement currentElement){
		if(outputActionMenu == null || currentElement == null){
			return;
		}
		
		// Subclasses can return false to build popups that hold edit entries only.
		if (!shouldAddOutputActions()){
			return;
		}
		
		// Collects the same elements as the edit menu: the primary unless it is "dummy", plus
		// every found secondary.
		ArrayList<GraphicElement> eleList = new ArrayList<GraphicElement>();
		if(!currentElement.getProgramName().equalsIgnoreCase("dummy")){
			eleList.add(currentElement);
		}
		
		String menuLabel =  GraphicElementsI18n.getI18n("GeMouseHandler.Edit").getText();
		
		List graphicElements = currentElement.getSecondaryElementList();	
	
		if (graphicElements != null && graphicElements.size() > 0) {
			for(int i=0; i<graphicElements.size(); i++){
				GraphicElement ge = (GraphicElement)graphicElements.get(i);
				if(ge.isFound()){
					eleList.add(ge);
				}
			}			
		}
		
		if(eleList.size() < 1) {
			return;
		}

		// Groups actions by command string; LinkedHashMap keeps the order in which each command
		// first appeared, so menu order follows element order.
		Map<String,List<OutputElement>> menuRows = new LinkedHashMap<String,List<OutputElement>>();
		for(int counter = 0; counter < eleList.size(); counter++){
			GraphicElement ele = eleList.get(counter);
			
			List<OutputElement> outputActions = ele.getOutputActions();	
			List<OutputElement> additionalActions = getAdditionalActions(ele);
			
			List<OutputElement> allActions =  new ArrayList<OutputElement>();
			if(outputActions!= null){
				allActions.addAll(outputActions);
			}
			if(additionalActions != null){
				allActions.addAll(additionalActions);
			}
			
			for(int actionCounter = 0; actionCounter < allActions.size(); actionCounter++){
				OutputElement action = allActions.get(actionCounter);
				// Each action is handed to the subclass for configuration before it is grouped.
				configureOutputAction(action);
				List<OutputElement> tempActions;
				// Example: a reservoir and its secondary each offering command "Plot" give one key
				// "Plot" holding two actions, which become one submenu below.
				if(menuRows.get(action.getCommand()) == null) {
					tempActions = new ArrayList<OutputElement>();
					menuRows.put(action.getCommand(), tempActions);
				}
				else {
					tempActions = menuRows.get(action.getCommand());
				}
				tempActions.add(action);

			}
		}
		
		//If there is more than one output of the same command add them as a submenu
		Object[] keySet = menuRows.keySet().toArray();
		for(int keyCounter = 0; keyCounter < keySet.length; keyCounter++){
			String actionName = (String) keySet[keyCounter];
			List<OutputElement> actionItems = menuRows.get(actionName);
			
			//more than one action in group item
			if(actionItems.size() > 1){
				String menuName = getSubmenuName(actionItems.get(0));
				// Text from " - " onward is cut off, so "Plot - Res A" becomes "Plot"; names
				// without that separator are kept whole.
				int subStringIndex = menuName.indexOf(" - ");
				if(subStringIndex > -1){
					menuName = menuName.substring(0, subStringIndex);
				}
				JMenu menu = new JMenu(menuName);
				menu.setIcon(_emptyIcon);
				for(int actionCounter = 0; actionCounter<actionItems.size(); actionCounter++){
					OutputElement action = actionItems.get(actionCounter);
					String altName = null;
					if(action.getModelAlternative() != null){
						altName = action.getModelAlternative().getName();
					}

		    		JMenuItem item = menu.add(new WrapperAction(action));
		    		// The tooltip is the model alternative name, or null when there is none, which
		    		// leaves the item with no tooltip.
		    		item.setToolTipText(altName);
	    			// Only event outputs ask the subclass whether they are enabled; all other
	    			// items stay enabled.
	    			if(action.isEventOutput()){
					   boolean isEnabled = isActionEnabled(action);
					   item.setEnabled(isEnabled);
	    			}
				   item.setIcon(getIcon(action.getPluginName()));	   
		       }
				outputActionMenu.add(menu);
			}
			else {
				OutputElement outputElement = actionItems.get(0);
				
				// A single OutputElementGroup becomes its own submenu with one item per child
				// element, and each child goes through the same item setup.
				if (outputElement instanceof OutputElementGroup) {
					OutputElementGroup group = (OutputElementGroup) outputElement;
					JMenu groupMenu = new JMenu(outputElement.getLabel());
					groupMenu.setIcon(getIcon(outputElement.getPluginName()));
					outputActionMenu.add(groupMenu);
					List<OutputElement> actionElements = group.getOutputElements();
					for (int i = 0; i < actionElements.size(); i++) {
						addOutputElementItem(groupMenu, actionElements.get(i));
					}
				}
				else {
					addOutputElementItem(outputActionMenu, outputElement);
				}
			}
		}
	}
	
	/**
	 * Wraps the output element in a menu item and sets its tooltip, enabled state and icon the
	 * same way the grouped items are set.
	 */
	private void addOutputElementItem(JMenu groupMenu, OutputElement outputElement) {
		JMenuItem item = new JMenuItem(new WrapperAction(outputElement));
		groupMenu.add(item);
		String altName = null;
		if(outputElement.getModelAlternative() != null) {
			altName = outputElement.getModelAlternative().getName();
		}
		item.setToolTipText(altName);
		if(outputElement.isEventOutput()) {
			boolean isEnabled = isActionEnabled(outputElement);
			item.setEnabled(isEnabled);
		}
		item.setIcon(getIcon(outputElement.getPluginName()));
	}
	
	/**
	 * Name of the submenu that groups outputs sharing the same command.
	 */
	protected String getSubmenuName(OutputElement action) {
		// Default uses the first action's toString(); the caller then cuts it at " - ".
		return  action.toString(); 
	}
	
	/**
	 * Subclasses may supply extra output actions for the element.
	 */
	protected List<OutputElement> getAdditionalActions(GraphicElement element) {
		// A null return is read by the caller as "no extra actions".
		return null;
	}
	
	protected boolean shouldAddOutputActions(){
		return true;
	}
	
	/**
	 * Called only for output elements whose isEventOutput() is true; the result sets the item's
	 * enabled state.
	 */
	protected abstract boolean isActionEnabled(OutputElement action);
	
	/**
	 * Called once for every output action, own or additional, before it is grouped into the menu.
	 */
	protected abstract void configureOutputAction(OutputElement action);
	
	private Action buildImpactAreaAction(ImpactAreaElement impactElem) {
		return null;
	}
	
	/**
	 * Default returns null, which tells the caller to add no save-flag entry.
	 */
	protected GraphicElementAction buildEditSaveFlagAction(GraphicElement ge){
		return null;
	}
	
	/**
	 * Always returns false.
	 */
	public boolean objectDoubleClick(NamedType localObjectType, LocalPt localPt){
		System.out.println("GraphicElementMouseHandler.objectDoubleClick TODO implement me");
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		//notify edit listeners when an edit action is chosen from the menu
		Object obj = evt.getSource();
		// Menu items hold a WrapperAction, so the action has to be unwrapped before its type can
		// be checked.
		if(obj instanceof JMenuItem){
			Action action = ((JMenuItem)obj).getAction();
			// The menu items carry the edit action inside a WrapperAction.
			if(action instanceof WrapperAction)action = ((WrapperAction)action).getAction();
			System.out.println("actionPerformed:"+action);
			// Only edit actions notify listeners; each registered listener is given that action's
			// graphic element in the order it was registered.
			if(action instanceof AbstractGraphicElementEditAction){
				AbstractGraphicElementEditAction edit = (AbstractGraphicElementEditAction)action;
				for(int i=0; i<_listeners.size(); i++){
					EditListener listener = _listeners.get(i);
					listener.editingElement(edit.getGraphicElement());
				}
			}
		}
		
	}
	
	public static void addEditListener(EditListener l){
		// Null listeners are ignored; adding the same listener twice makes it get each
		// notification twice.
		if(l==null)return;
		_listeners.add(l);
	}
	
	public static void removeEditListener(EditListener l){
		_listeners.remove(l);
	}
	
	
	/**
	 * Returns the live static list, so changes made through it affect every handler.
	 */
	public static List<EditListener> getEditListeners(){
		return _listeners;
	}
}
