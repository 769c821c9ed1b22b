package hec.model;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): holds one data list for
 * each kind of data object.
 */
public interface CommonDataListContainer {

	/** The list whose objects are of the named class, or null. */
	CommonDataList getCommonDataList(String className);
}
