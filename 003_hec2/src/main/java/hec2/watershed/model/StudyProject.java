package hec2.watershed.model;

import com.ixnebex.model.Project;

import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;

/**
 * A watershed study project. Its data lists (computation points, reservoirs, conditions ...)
 * are managers that are CommonDataLists; getCommonDataList finds one by the class of its objects.
 */
public class StudyProject extends Project implements CommonDataListContainer {

	/**
	 * @param className the class name of the data objects (as given by the list's getObjectClass())
	 * @return the project's data list of that class (loaded when needed), or null when it has none
	 */
	@Override
	public CommonDataList getCommonDataList(String className) {
		for (Object manager : getManagerListForType(CommonDataList.class)) {
			CommonDataList list = (CommonDataList) manager;
			if (className != null && className.equals(list.getObjectClass())) {
				return list;
			}
		}
		return null;
	}
}
