package com.ixnebex.client;

import java.util.prefs.Preferences;

/**
 * The user preferences of one application: nodes under the user root node
 * "com/ixnebex/client/&lt;application&gt;".
 */
public class BrowserPreferences {

	private final Preferences _root;

	/**
	 * @param appType the application whose preferences these are
	 */
	public BrowserPreferences(String appType) {
		_root = Preferences.userRoot().node("com/ixnebex/client/" + appType);
	}

	/**
	 * @param name a node name or a relative path of nodes
	 * @return the node, created when it is missing
	 */
	public Preferences getNode(String name) {
		return _root.node(name);
	}
}
