package hec.model;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): a named list of data
 * objects of one kind, each given an id unique within the list.
 */
public class CommonDataList extends NamedType {

	private static final long serialVersionUID = 1L;

	private final List<DataObject> _objects = new ArrayList<>();
	private int _nextId = 1;
	private transient CommonDataListContainer _container;

	public CommonDataList() {
	}

	public CommonDataList(String name) {
		super(name);
	}

	/** The objects, in the order added. */
	public DataStruct[] getObjectArray() {
		return getObjects();
	}

	/** The objects, in the order added. */
	public DataObject[] getObjects() {
		return _objects.toArray(new DataObject[0]);
	}

	/**
	 * Adds the object and links it to this list. It keeps its id when that id is set and free in
	 * this list (an object added back after removal), else it gets the next id. Marks the list
	 * modified.
	 */
	public void addNewObject(DataObject obj) {
		if (obj.getId() <= 0 || getObject(obj.getId()) != null) {
			obj.setId(_nextId);
		}
		_nextId = Math.max(_nextId, obj.getId() + 1);
		obj.setDataList(this);
		_objects.add(obj);
		setModified(true);
	}

	/** The first object of that name, or null. */
	public DataObject getObject(String name) {
		for (DataObject obj : _objects) {
			if (obj.getName() != null && obj.getName().equals(name)) {
				return obj;
			}
		}
		return null;
	}

	/** The object of that id, or null. */
	public DataObject getObject(long id) {
		for (DataObject obj : _objects) {
			if (obj.getId() == id) {
				return obj;
			}
		}
		return null;
	}

	/** Removes the object of that id, marking the list modified; false when there is none. */
	public boolean removeObject(long id) {
		DataObject obj = getObject(id);
		if (obj == null) {
			return false;
		}
		_objects.removeIf(o -> o == obj);
		setModified(true);
		return true;
	}

	/** The class name of the objects held, or null while the list is empty. */
	public String getObjectClass() {
		return _objects.isEmpty() ? null : _objects.get(0).getClass().getName();
	}

	public CommonDataListContainer getCommonDataListContainer() {
		return _container;
	}

	public void setCommonDataListContainer(CommonDataListContainer container) {
		_container = container;
	}
}
