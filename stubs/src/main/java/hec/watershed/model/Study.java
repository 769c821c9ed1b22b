package hec.watershed.model;

import hec.model.DataObject;

/**
 * Stand-in for the maker's watershed model (hec.watershed.model, served nowhere): the record of
 * a study held by a study project (its name and description).
 */
public class Study extends DataObject {

	private static final long serialVersionUID = 1L;

	public Study() {
	}
}
