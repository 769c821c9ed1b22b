package hec2.plugin.action;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SubmenuOutputElement is simply a container for other OutputElements.
 */
public class SubmenuOutputElement extends AbstractOutputElement implements
		Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2304300627375739757L;
	private List<OutputElement> _reportsList = new ArrayList<OutputElement>();

	/**
	 * Instantiates a new submenu output element.
	 * 
	 * @param name
	 *            the name
	 */
	public SubmenuOutputElement(String name) {
		// Plugin name and command are both empty. Two submenus therefore compare equal whenever
		// their NAME values match.
		super(name, "", "");
	}

	/**
	 * Adds the output element.
	 * 
	 * @param item
	 *            the item
	 */
	public void addOutputElement(OutputElement item) {
		// Null items are ignored, so the list never holds null.
		if (item == null)
			return;

		_reportsList.add(item);
	}

	/**
	 * Gets the output elements.
	 * 
	 * @return the output elements
	 */
	public List<OutputElement> getOutputElements() {
		// The list itself is returned, so additions by callers change this submenu.
		return _reportsList;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// do nothing
	}

}
