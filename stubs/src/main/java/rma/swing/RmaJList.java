package rma.swing;

import javax.swing.JList;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): the list base of the
 * maker's panels.
 *
 * @param <E> the type of the items
 */
public class RmaJList<E> extends JList<E> {

	public RmaJList() {
	}
}
