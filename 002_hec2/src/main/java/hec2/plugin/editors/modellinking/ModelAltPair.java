package hec2.plugin.editors.modellinking;

import hec.lang.NamedType;

import hec2.plugin.model.ModelAlternative;

/**
 * A model program and one of its alternatives, the target of a dynamic link.
 */
public class ModelAltPair {

	/** The model program, named as its plugin names it (e.g. "HEC-ResSim"). */
	public NamedType model;

	/** The alternative of that program. */
	public ModelAlternative alternative;
}
