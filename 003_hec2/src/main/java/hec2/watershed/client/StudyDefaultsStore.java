package hec2.watershed.client;

import java.awt.Color;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The shared store of the study default properties: the user preferences node {@value #NODE}.
 * Keys are the property names of the StudyDPData kinds ("prefix" + name); colours are kept as
 * ARGB numbers.
 */
public class StudyDefaultsStore {

	/** The path of the preferences node of the study defaults, under the user root. */
	static final String NODE = "hec2/watershed/client/StudyDefaults";

	private Preferences _node;

	/**
	 * Opens the node of the study defaults and brings it up to date with its backing store.
	 * @throws BackingStoreException when the store cannot be read
	 */
	public void loadProperties() throws BackingStoreException {
		Preferences node = Preferences.userRoot().node(NODE);
		node.sync();
		_node = node;
	}

	/** @return the preferences node, null before loadProperties */
	public Preferences getNode() {
		return _node;
	}

	public Color getColor(String key, Color def) {
		return new Color(_node.getInt(key, def.getRGB()), true);
	}

	public void putColor(String key, Color color) {
		_node.putInt(key, color.getRGB());
	}

	public int getInt(String key, int def) {
		return _node.getInt(key, def);
	}

	public void putInt(String key, int value) {
		_node.putInt(key, value);
	}

	/**
	 * Writes the properties to the backing store.
	 * @throws BackingStoreException when the store cannot be written
	 */
	public void save() throws BackingStoreException {
		_node.flush();
	}
}
