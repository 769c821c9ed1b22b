package hec2.plugin.action;

import java.util.List;

/**
 * A container of output actions, shown as a submenu.
 */
public interface OutputElementGroup {

	/**
	 * @param item
	 *            the output action to add; null is ignored
	 */
	void addOutputElement(OutputElement item);

	/**
	 * @return the output actions, in the order they were added
	 */
	List<OutputElement> getOutputElements();
}
