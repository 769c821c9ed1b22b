package hec.model;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): a data record with an id
 * that belongs to a CommonDataList. Marking it modified marks its list modified, so that the list
 * gets saved.
 */
public class DataObject extends DataStruct {

	private static final long serialVersionUID = 1L;

	private int _id;
	private transient CommonDataList _dataList;

	public DataObject() {
	}

	public DataObject(String name) {
		super(name);
	}

	/** The id given by the data list, 0 before the object is added to one. */
	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	/** The list the object was last added to; removal from it keeps the link. */
	public CommonDataList getDataList() {
		return _dataList;
	}

	public void setDataList(CommonDataList dataList) {
		_dataList = dataList;
	}

	@Override
	public void setModified(boolean modified) {
		super.setModified(modified);
		if (modified && _dataList != null) {
			_dataList.setModified(true);
		}
	}
}
