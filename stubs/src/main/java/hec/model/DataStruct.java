package hec.model;

import hec.lang.NamedType;

/**
 * Stand-in for the maker's model library (hec.model, served nowhere): the base of the named data
 * records of a model.
 */
public class DataStruct extends NamedType {

	private static final long serialVersionUID = 1L;

	public DataStruct() {
	}

	public DataStruct(String name) {
		super(name);
	}
}
