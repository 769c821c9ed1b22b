package hec.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Stand-in for the maker's GUI library (hec.gui, served nowhere): a dialog that moves objects
 * between a list of those available and a list of those chosen ("Add &gt;" and "&lt; Remove"),
 * closed with OK or Cancel. With selection type 1 at most one object is chosen: adding one puts
 * back the one chosen before.
 */
public class MoverDialog extends JDialog {

	private final DefaultListModel<Object> _available = new DefaultListModel<>();
	private final DefaultListModel<Object> _chosen = new DefaultListModel<>();
	private final JList<Object> _availableList = new JList<>(_available);
	private final JList<Object> _chosenList = new JList<>(_chosen);
	private int _selectionType;
	private boolean _canceled = true;

	public MoverDialog(Dialog owner, boolean modal, String title) {
		super(owner, title, modal);
		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 0));
		lists.add(titled(_availableList, "Available"));
		lists.add(titled(_chosenList, "Selected"));
		JPanel moves = new JPanel();
		moves.add(button("Add >", () -> move(_availableList, _available, _chosen)));
		moves.add(button("< Remove", () -> move(_chosenList, _chosen, _available)));
		JPanel commands = new JPanel();
		commands.add(button("OK", () -> close(false)));
		commands.add(button("Cancel", () -> close(true)));
		JPanel south = new JPanel(new BorderLayout());
		south.add(moves, BorderLayout.NORTH);
		south.add(commands, BorderLayout.SOUTH);
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(420, 300);
		setLocationRelativeTo(owner);
	}

	private static JScrollPane titled(JList<Object> list, String title) {
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory.createTitledBorder(title));
		return scroll;
	}

	private static JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	/** 1: at most one object is chosen (and picked at a time); otherwise any number. */
	public void setSelectionType(int type) {
		_selectionType = type;
		int mode = type == 1 ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		_availableList.setSelectionMode(mode);
		_chosenList.setSelectionMode(mode);
	}

	/**
	 * @param available the objects to choose from
	 * @param chosen the objects chosen at first (null entries are left out); they are not offered
	 *        as available too
	 */
	public void setData(Vector available, Vector chosen) {
		_available.clear();
		_chosen.clear();
		for (Object obj : chosen) {
			if (obj != null) {
				_chosen.addElement(obj);
			}
		}
		for (Object obj : available) {
			if (obj != null && !_chosen.contains(obj)) {
				_available.addElement(obj);
			}
		}
	}

	private void move(JList<Object> fromList, DefaultListModel<Object> from, DefaultListModel<Object> to) {
		for (Object obj : fromList.getSelectedValuesList()) {
			if (to == _chosen && _selectionType == 1) {
				for (int i = 0; i < _chosen.size(); i++) {
					_available.addElement(_chosen.get(i));
				}
				_chosen.clear();
			}
			from.removeElement(obj);
			to.addElement(obj);
		}
	}

	private void close(boolean canceled) {
		_canceled = canceled;
		setVisible(false);
	}

	/** Whether the dialog was closed otherwise than with OK. */
	public boolean isCanceled() {
		return _canceled;
	}

	/** The objects chosen, in their order. */
	public Vector getSelectedObjectsVector() {
		Vector<Object> chosen = new Vector<>();
		for (int i = 0; i < _chosen.size(); i++) {
			chosen.add(_chosen.get(i));
		}
		return chosen;
	}
}
