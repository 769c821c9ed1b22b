package hec2.plugin;

import hec2.map.GraphicElement;

/**
 * A plugin that has editors for the map elements of its model alternatives.
 */
public interface DisplayablePlugin extends SimplePlugin {

	/**
	 * Opens the plugin's editor for the element.
	 * 
	 * @param element
	 *            the element to edit
	 */
	public abstract void displayEditor(GraphicElement element);
}
