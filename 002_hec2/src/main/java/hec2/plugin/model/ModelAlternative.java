package hec2.plugin.model;

import java.io.Serializable;

/**
 * An alternative of one model program: the alternative's name and the name of the program
 * (the plugin) that runs it. Two alternatives are equal when both names match, so an
 * alternative can key a HashMap.
 */
public class ModelAlternative implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String _name;
	private String _program;

	/**
	 * @param name
	 *            the alternative's name
	 * @param program
	 *            the name of the program that owns the alternative
	 */
	public ModelAlternative(String name, String program) {
		_name = name;
		_program = program;
	}

	/**
	 * @return the alternative's name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @return the name of the program that owns the alternative
	 */
	public String getProgram() {
		return _program;
	}

	/**
	 * @return a copy of this alternative
	 */
	@Override
	public ModelAlternative clone() {
		try {
			return (ModelAlternative) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof ModelAlternative))
			return false;
		ModelAlternative other = (ModelAlternative) obj;
		return java.util.Objects.equals(_name, other._name)
				&& java.util.Objects.equals(_program, other._program);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(_name, _program);
	}

	@Override
	public String toString() {
		return _name;
	}
}
