package hec.lang;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Stand-in for the maker's named-object base class (hec.lang, served nowhere): a name, a
 * description, an index and a modified flag, with reflective access to the fields of the object
 * for the code that persists them.
 */
public class NamedType implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	protected String _name = "";
	protected String _description = "";
	protected int _index;
	private transient boolean _modified;

	public NamedType() {
	}

	public NamedType(String name) {
		this(name, "");
	}

	public NamedType(String name, String description) {
		_name = name;
		_description = description;
	}

	/** Copies the name, description and index of the other object. */
	public NamedType(NamedType other) {
		this(other._name, other._description);
		_index = other._index;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public int getIndex() {
		return _index;
	}

	public void setIndex(int index) {
		_index = index;
	}

	public boolean isModified() {
		return _modified;
	}

	public void setModified(boolean modified) {
		_modified = modified;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The value of the given field of this object, or null when it cannot be read.
	 */
	public Object getFieldObject(Field field) {
		try {
			field.setAccessible(true);
			return field.get(this);
		} catch (IllegalAccessException | RuntimeException ex) {
			return null;
		}
	}

	/**
	 * Sets the given field of this object. A String value is parsed when the field holds a number,
	 * a boolean or a character.
	 *
	 * @return false when the field cannot be set to the value.
	 */
	public boolean setFieldObject(Field field, Object value) {
		try {
			field.setAccessible(true);
			field.set(this, convert(field.getType(), value));
			return true;
		} catch (IllegalAccessException | RuntimeException ex) {
			return false;
		}
	}

	/** The value as the given type, parsing strings for primitive and wrapper types. */
	private static Object convert(Class<?> type, Object value) {
		if (!(value instanceof String) || type == String.class || type == Object.class) {
			return value;
		}
		if ((type == char.class || type == Character.class) && ((String) value).length() == 1) {
			return Character.valueOf(((String) value).charAt(0));
		}
		String s = ((String) value).trim();
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(s);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(s);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(s);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(s);
		} else if (type == short.class || type == Short.class) {
			return Short.valueOf(s);
		} else if (type == byte.class || type == Byte.class) {
			return Byte.valueOf(s);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(s);
		}
		return value;
	}

	@Override
	public String toString() {
		return _name;
	}
}
