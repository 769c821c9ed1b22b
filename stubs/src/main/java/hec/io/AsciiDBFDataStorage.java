package hec.io;

import hec.model.CommonDataList;
import hec.model.DataObject;

import java.io.Serializable;

/**
 * Stand-in for the maker's attribute storage of a data list (hec.io, served nowhere): hands out
 * record ids for the objects of its list. An id handed out is never given again, and never
 * collides with an id already held by an object of the list.
 */
public class AsciiDBFDataStorage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final CommonDataList _list;
	private int _lastId;

	/**
	 * @param list the data list whose records this storage numbers
	 */
	public AsciiDBFDataStorage(CommonDataList list) {
		_list = list;
	}

	/**
	 * @return the next free record id (above every id of the list and every id handed out)
	 */
	public int getnextId() {
		int max = _lastId;
		if (_list != null) {
			for (DataObject obj : _list.getObjects()) {
				max = Math.max(max, obj.getId());
			}
		}
		_lastId = max + 1;
		return _lastId;
	}
}
