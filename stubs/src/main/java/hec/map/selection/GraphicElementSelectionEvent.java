package hec.map.selection;

import java.util.EventObject;

/**
 * Stand-in for the maker's map library (hec.map.selection, served nowhere): tells a map element
 * that a map (the source) selected it or cleared its selection.
 */
public class GraphicElementSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final boolean _selected;

	/**
	 * @param source the map or glyph on which the selection changed
	 * @param selected true when the element was selected, false when its selection was cleared
	 */
	public GraphicElementSelectionEvent(Object source, boolean selected) {
		super(source);
		_selected = selected;
	}

	/** Whether the element was selected (false: its selection was cleared). */
	public boolean isSelected() {
		return _selected;
	}
}
