package rma.swing.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Stand-in for the maker's Swing library (rma.swing.list, served nowhere): a list and combo box
 * model on a java.util.List, with a selected item.
 *
 * @param <E> the type of the items
 */
public class RmaListModel<E> extends AbstractListModel<E> implements ComboBoxModel<E> {

	private final List<E> _items;
	private Object _selected;

	/**
	 * @param copy true to work on a copy of the items, false to work on the given list itself
	 * @param items the items; null for none
	 */
	public RmaListModel(boolean copy, List<E> items) {
		if (items == null) {
			_items = new ArrayList<>();
		} else {
			_items = copy ? new ArrayList<>(items) : items;
		}
	}

	public int size() {
		return _items.size();
	}

	public boolean isEmpty() {
		return _items.isEmpty();
	}

	public E get(int index) {
		return _items.get(index);
	}

	public boolean contains(Object item) {
		return _items.contains(item);
	}

	public void add(E item) {
		_items.add(item);
		fireIntervalAdded(this, _items.size() - 1, _items.size() - 1);
	}

	@Override
	public int getSize() {
		return _items.size();
	}

	@Override
	public E getElementAt(int index) {
		return _items.get(index);
	}

	@Override
	public void setSelectedItem(Object item) {
		if (item == null ? _selected != null : !item.equals(_selected)) {
			_selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public Object getSelectedItem() {
		return _selected;
	}
}
