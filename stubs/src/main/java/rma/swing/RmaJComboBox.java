package rma.swing;

import javax.swing.JComboBox;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a combo box whose
 * selection the user may change only while it is modifiable.
 *
 * @param <E> the type of the items
 */
public class RmaJComboBox<E> extends JComboBox<E> {

	public RmaJComboBox() {
	}

	/** Whether the user may change the selection. */
	public void setModifiable(boolean modifiable) {
		setEnabled(modifiable);
	}
}
