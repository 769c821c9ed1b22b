package hec2.plugin.timewindow.modifier;

import hec.model.RunTimeWindow;

import org.jdom.Element;

/**
 * Changes a simulation's run time window, for example to clip it or to center it on a peak. A
 * modifier is saved into, and loaded from, an XML element; it is cloned (Object's clone) to copy it.
 */
public interface TimeWindowModifier extends Cloneable {

	/**
	 * @param w the window to change; it is left as it was
	 * @return the changed window (a new one), or null when none can be built
	 */
	RunTimeWindow apply(RunTimeWindow w);

	/** Writes the modifier's settings into the element. */
	void saveData(Element el);

	/** Reads the settings written by {@link #saveData(Element)}. */
	void loadData(Element el);
}
