package hec2.model;

import hec2.map.GraphicElement;

/**
 * Told when the edit action of a map element is chosen from the element's popup menu.
 */
public interface EditListener {

	/**
	 * @param element
	 *            the element that is being edited
	 */
	void editingElement(GraphicElement element);
}
