package com.registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stand-in for the Windows registry library (com.registry, served nowhere): a key of a stand-in
 * registry kept in the user's java.util.prefs, not in the Windows registry. A key
 * ROOT\A\B is the node com/registry/ROOT/A/B of Preferences.userRoot(); its values are the
 * node's entries, all strings (for example the node
 * com/registry/HKEY_LOCAL_MACHINE/SOFTWARE/Wow6432Node/Microsoft/Windows/CurrentVersion/Uninstall/App
 * with the entries DisplayName, DisplayVersion and InstallLocation). Reading never creates a node.
 */
public class RegistryKey {

	private static final Logger LOGGER = Logger.getLogger(RegistryKey.class.getName());

	/** The root keys by index, in the order of the Windows HKEY constants. */
	private static final String[] ROOT_NAMES = {"HKEY_CLASSES_ROOT", "HKEY_CURRENT_USER", "HKEY_LOCAL_MACHINE",
			"HKEY_USERS", "HKEY_PERFORMANCE_DATA", "HKEY_CURRENT_CONFIG"};

	private final String _rootName;
	private final String _path;

	private RegistryKey(String rootName) {
		_rootName = rootName;
		_path = "";
	}

	/**
	 * @param root a root key (getRootKeyForIndex)
	 * @param path the key's path under the root, parts joined with backslashes
	 */
	public RegistryKey(RegistryKey root, String path) {
		_rootName = root._rootName;
		_path = path;
	}

	/**
	 * @param index 0 HKEY_CLASSES_ROOT, 1 HKEY_CURRENT_USER, 2 HKEY_LOCAL_MACHINE, 3 HKEY_USERS,
	 *        4 HKEY_PERFORMANCE_DATA, 5 HKEY_CURRENT_CONFIG
	 */
	public static RegistryKey getRootKeyForIndex(int index) {
		return new RegistryKey(ROOT_NAMES[index]);
	}

	/**
	 * @return the path under the root key
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * @return the root key's name and the path, joined with backslashes
	 */
	public String toNativePath() {
		return _path.isEmpty() ? _rootName : _rootName + "\\" + _path;
	}

	@Override
	public String toString() {
		return toNativePath();
	}

	/**
	 * @return the node of the key, or null when the key does not exist
	 */
	private Preferences node() {
		String name = "com/registry/" + toNativePath().replace('\\', '/');
		try {
			return Preferences.userRoot().nodeExists(name) ? Preferences.userRoot().node(name) : null;
		} catch (BackingStoreException | IllegalArgumentException e) {
			LOGGER.log(Level.WARNING, "node:cannot read " + toNativePath() + " " + e);
			return null;
		}
	}

	private String[] names(boolean subKeys) {
		Preferences node = node();
		try {
			return node == null ? new String[0] : subKeys ? node.childrenNames() : node.keys();
		} catch (BackingStoreException e) {
			LOGGER.log(Level.WARNING, "names:cannot read " + toNativePath() + " " + e);
			return new String[0];
		}
	}

	public boolean hasSubKeys() {
		return names(true).length > 0;
	}

	public Iterator<RegistryKey> subKeysIterator() {
		List<RegistryKey> keys = new ArrayList<RegistryKey>();
		for (String name : names(true)) {
			keys.add(new RegistryKey(this, _path.isEmpty() ? name : _path + "\\" + name));
		}
		return keys.iterator();
	}

	public boolean hasValues() {
		return names(false).length > 0;
	}

	/**
	 * @return the key's values (all of them RegStringValues)
	 */
	public Iterator<RegistryValue> valuesIterator() {
		List<RegistryValue> values = new ArrayList<RegistryValue>();
		Preferences node = node();
		for (String name : names(false)) {
			values.add(new RegStringValue(this, name, node.get(name, "")));
		}
		return values.iterator();
	}
}
