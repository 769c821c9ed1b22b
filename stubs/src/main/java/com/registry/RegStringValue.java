package com.registry;

/**
 * Stand-in for the Windows registry library (com.registry, served nowhere): a string value of a
 * key of the stand-in registry (see RegistryKey).
 */
public class RegStringValue extends RegistryValue {

	private final String _value;

	public RegStringValue(RegistryKey key, String name, String value) {
		super(key, name);
		_value = value;
	}

	public String getValue() {
		return _value;
	}

	@Override
	protected String getDataText() {
		return _value;
	}
}
