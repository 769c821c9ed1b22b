package hec2.util;

import com.ixnebex.util.I18n;

/**
 * Internationalization support of the hec2 classes (editors, models, plugins), on the bundle
 * hec2/util/Hec2.properties.
 */
public class Hec2I18n extends I18n
{
	/** Name of the bundle. */
	public static final String BUNDLE_NAME = "hec2.util.Hec2";

	/**
	 * @param name the key of the text in the bundle
	 * @param bundleName the name of the bundle to use
	 */
	protected Hec2I18n(String name, String bundleName)
	{
		super(name, bundleName);
	}

	/**
	 * Returns an I18n for the key, backed by the hec2 bundle.
	 * @param name the key to find in the bundle
	 */
	public static I18n getI18n(String name)
	{
		return new Hec2I18n(name, BUNDLE_NAME);
	}
}
