package com.registry;

/**
 * Stand-in for the Windows registry library (com.registry, served nowhere): a named value of a
 * key of the stand-in registry (see RegistryKey).
 */
public abstract class RegistryValue {

	private final RegistryKey _key;
	private final String _name;

	protected RegistryValue(RegistryKey key, String name) {
		_key = key;
		_name = name;
	}

	/**
	 * @return the key holding the value
	 */
	public RegistryKey getKey() {
		return _key;
	}

	/**
	 * @return the value's data as text
	 */
	protected abstract String getDataText();

	/**
	 * @return "name = data"
	 */
	@Override
	public String toString() {
		return _name + " = " + getDataText();
	}
}
