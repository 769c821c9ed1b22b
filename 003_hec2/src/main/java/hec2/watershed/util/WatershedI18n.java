package hec2.watershed.util;

import com.ixnebex.util.I18n;

/**
 * Internationalization support of the watershed study classes, on the same bundle that
 * WatershedStrings reads.
 */
public class WatershedI18n extends I18n
{
	/** Name of the bundle. */
	public static final String BUNDLE_NAME = "hec2.watershed.client.Watershed";

	/**
	 * @param name the key of the text in the bundle
	 * @param bundleName the name of the bundle to use
	 */
	protected WatershedI18n(String name, String bundleName)
	{
		super(name, bundleName);
	}

	/**
	 * Returns an I18n for the key, backed by the watershed bundle.
	 * @param name the key to find in the bundle
	 */
	public static I18n getI18n(String name)
	{
		return new WatershedI18n(name, BUNDLE_NAME);
	}
}
