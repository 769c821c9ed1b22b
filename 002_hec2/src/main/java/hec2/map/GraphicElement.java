package hec2.map;

import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.selection.GraphicElementSelectionEvent;

import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.factory.GraphicElementActionFactory;
import hec2.plugin.model.ModelAlternative;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import rma.swing.RmaImage;

/**
 * GraphicElement is the base for elements shown on the map.
 */
public class GraphicElement extends NamedType implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized elements unreadable.
	 */
	static final long serialVersionUID = 1059143290281885988L;

	/**
	 * The base type is the empty string; subclasses override getElementType with their own label.
	 */
	private static final String TYPE = "";
	
	private String _programName ="";
	/**
	 * Default priority; addSecondaryElement orders secondary elements by this value, lower first.
	 */
	private int _priority = 10;
	private Vector<GraphicElement> _secondaryElementList = new Vector<GraphicElement>(0);
	private ModelAlternative _modelAlt;
	private boolean _found;

	/**
	 * Transient, so it is null after deserialization until setCoordinateReferenceSystem is called
	 * again.
	 */
	transient CoordinateReferenceSystem coordinateReferenceSystem = null;

	/**
	 * Transient and built lazily by getEditAction, so after deserialization it is rebuilt on first
	 * request.
	 */
	private transient GraphicElementAction editAction;

	private List<OutputElement> _outputElements = new ArrayList<OutputElement>();
	private boolean _allowsEditing = true;
	
	// flags for save and convergence support
	private boolean _hasSaveFlag = false;
	private boolean _hasConvergenceFlag = false;

	private ButtonGifStrings _mapTool;
	
	private String _iconName = "Images/TreeLeaf.gif";
	/**
	 * Transient cache of the icon loaded from _iconName; cleared whenever the filename changes.
	 */
	private transient Icon treeIcon;

	public GraphicElement() {
		super();
	}

    /**
	 * GraphicElement for the given program.
	 * 
	 * @param programName
	 */
	public GraphicElement(String programName) {
		super();
		_programName = programName;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
		this.coordinateReferenceSystem = crs;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return coordinateReferenceSystem;
	}

	/**
	 * Return String representing the type of element.
	 */
	public String getElementType() {
		return TYPE;
	}

	/**
	 * Draw the GraphicElement.
	 */
	public void draw(Graphics g, MapPanel mp, boolean drawSelected, boolean highlight) {
	}

	/**
	 * Set the graphic priority.
	 * @param priority
	 */
	public void setPriority(int priority) {
		_priority = priority;
	}
	
	/**
	 * Get the graphic priority.
	 * @return priority
	 */
	public int getPriority() {
		return _priority;
	}
	
	/**
	 * Set the program name for the element.
	 * @param programName
	 */
	public void setProgramName(String programName) {
		_programName = programName;
	}

	/**
	 * Get the program name for the element.
	 * @return programName
	 */
	public String getProgramName() {
		return _programName;
	}

    public void setModelAlternative(ModelAlternative modelAlt) {
            _modelAlt = modelAlt;
    }

	public  ModelAlternative getModelAlternative () {
		return _modelAlt;
	}

	/**
	 * Add a secondary GraphicElement to the list of elements associated with this element,
	 * keeping the list ordered by priority.
	 * @param element
	 */
	public void addSecondaryElement(GraphicElement element) {
		// Set once the element has been inserted before a higher-priority entry; if still false,
		// it is appended.
		boolean inserted = false;
		int loop =_secondaryElementList.size();
		for (int i = 0; i < loop; i++) {
			// Strictly greater, so equal priorities keep insertion order: with priorities
			// [5,10,20], a new 10 goes in at index 2, after the existing 10.
			if (_secondaryElementList.get(i).getPriority() > element.getPriority()){
				_secondaryElementList.insertElementAt(
					element, i);
				inserted = true;
				break;
			}
		}
		if (!inserted) {
			_secondaryElementList.add(element);
		}
	}

	/**
	 * Returns the List of secondary elements associated with this element.
	 * @return elementList
	 */
	public List getSecondaryElementList() {
		// Returns the live Vector, so adding through it directly skips the priority ordering.
		return _secondaryElementList;
	}

	/**
	 * Clears the list of secondary GraphicElements associated with this element.
	 */
	public void clearSecondaryElementList() {
		_secondaryElementList.clear();
	}

	public void setFound(boolean value) {
		_found = value;
	}
	public boolean isFound() {
		return _found;
	}

	/**
	 * Indicate whether the element contains the specified point with the given pixel buffer.
	 * @param wp
	 * @param pixelBuffer
	 * @return true if contains, false otherwise.
	 */
	public boolean contains(WorldPt wp, double pixelBuffer) {
		return false;
	}

    protected void createAction() {
		this.editAction = GraphicElementActionFactory.createEditAction( this );
	}
	
	public GraphicElementAction getEditAction() {
		// Returns null when editing is not allowed, because no action is ever created.
		if( this.editAction == null && allowsEditing() )
			createAction();
		return this.editAction;
	}
	/**
	 * Returns all actions associated with the GraphicElement.  It includes
	 * the standard edit feature for the GraphicElement and any input actions
	 * that are associated with the GraphicElement
	 *  
	 * @return a List of <code>GraphicElementAction</code> objects containing
	 * the edit feature and the input actions.
	 */
	public List<GraphicElementAction> getAllGraphicElementEditActions() {
		List<GraphicElementAction> actions = new ArrayList<GraphicElementAction>();
		// When editing is not allowed, this first entry is null.
		actions.add( getEditAction() );
		actions.addAll(getInputActions());
		return actions;
	}

	/**
	 * This method to be implemented by child classes.
	 * It will return all the input fields for the GraphicElement
	 */
	public List<GraphicElementAction> getInputActions() {
		return new ArrayList<GraphicElementAction>();
	}

	/**
	 * Append an <code>OutputAction</code> to the list of <code>OutputActions</code>
	 * for this <code>GraphicElement</code>
	 * @param outputElement the <code>OutputAction</code> to add
	 */
	public void addOutputAction(OutputElement outputElement){
		// A null output element is ignored.
		if (outputElement != null )
		{
			outputElement.setGraphicElement( this );
			// The model alternative is copied at the time of adding; a later setModelAlternative
			// does not reach outputs already added.
			outputElement.setModelAlternative( getModelAlternative( ) );
			_outputElements.add( outputElement );
		}
	}

	/**
	 * Get the list of all <code>OutputActions</code> associated with this
	 * <code>GraphicElement</code>
	 * @return a <code>List</code> of <code>OutputAction</code> objects
	 */
	public List<OutputElement> getOutputActions( ) {
		return this._outputElements;
	}

	/**
	 * Whether the GraphicElement allowing editing using the GraphicElementAction.
	 * @return true only if the GraphicElement allows editing.
	 */
	public boolean allowsEditing() {
		return _allowsEditing;
	}

	/**
	 * Set whether the GraphicElement allows editing using the GraphicElementAction.
	 */
	public void setAllowsEditing(boolean allowsEditing) {
		_allowsEditing = allowsEditing;
	}
	
	// Call getName(), in case the sub class has overridden it.
	public String toString() {
		return getName();
	}
	/**
	 * @param hasSaveFlag The hasSaveFlag to set.
	 */
	public void setHasSaveFlag(boolean hasSaveFlag) {
		_hasSaveFlag = hasSaveFlag;
	}
	/**
	 * @return Returns the hasSaveFlag.
	 */
	public boolean hasSaveFlag() {
		return _hasSaveFlag;
	}
	/**
	 * @param hasConvergenceFlag The hasConvergenceFlag to set.
	 */
	public void setHasConvergenceFlag(boolean hasConvergenceFlag) {
		_hasConvergenceFlag = hasConvergenceFlag;
	}
	/**
	 * @return Returns the hasConvergenceFlag.
	 */
	public boolean hasConvergenceFlag() {
		return _hasConvergenceFlag;
	}

	/**
	 * @param mapTool The mapTool to set.
	 */
	public void setMapTool(ButtonGifStrings mapTool) {
		_mapTool = mapTool;
	}
	/**
	 * The gif to use on buttons for the MapTool for this element
	 * @return Returns the map tool.
	 */
	public ButtonGifStrings getMapTool() {
		return _mapTool;
	}

	/** Whether the element intersects the WorldRegion; always false here.
	 *
	 * @param wr
	 * @return true if the element intersects the WorldRegion.
	 */
	public boolean intersects(WorldRegion wr) {
		return false;
	}

	/** Return the extents of the GraphicElement in World coordinates;
	 * an empty WorldRect here.
	 *
	 * @return wr
	 */
	public WorldRect getExtents() {
		return new WorldRect();
	}

	public Icon getTreeIcon() {
		if (treeIcon == null) {
			String iconFilename = getIconFilename();
			// With a null filename nothing is cached, so this returns null and retries on every
			// call.
			if (iconFilename != null) {
				treeIcon = RmaImage.getImageIcon(iconFilename);
			}
		}
		return treeIcon;
	}
	public void setTreeIcon(Icon treeIcon) {
		this.treeIcon = treeIcon;
	}
	
	public String getIconFilename() {
		return _iconName;
	}
	public void setIconFilename(String filename) {
		_iconName = filename;
		treeIcon = null;  // reset so new value is pulled from file.
	}
	public void handleSelectionEvent (GraphicElementSelectionEvent graphicElementSelectionEvent){
		
	}	
}
