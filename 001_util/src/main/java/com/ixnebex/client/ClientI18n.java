package com.ixnebex.client;

import com.ixnebex.util.I18n;

/**
 * Text of the client package (the main window, its menus and dialogs), read from the bundle
 * com.ixnebex.client.Client.
 */
public class ClientI18n extends I18n {

	/** Name of the bundle. */
	public static final String BUNDLE_NAME = "com.ixnebex.client.Client";

	/**
	 * @param name the key in the bundle
	 * @param bundleName the bundle to read
	 */
	protected ClientI18n(String name, String bundleName) {
		super(name, bundleName);
	}

	/**
	 * @param name the key in the client bundle
	 * @return the I18n of that key
	 */
	public static I18n getI18n(String name) {
		return new ClientI18n(name, BUNDLE_NAME);
	}
}
