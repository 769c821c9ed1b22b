package hec2.map.graphicElements;

import com.ixnebex.util.I18n;

/**
 * Internationalization support for the map elements and their menus.
 *
 */
public class GraphicElementsI18n extends I18n
{
  /** Name of the bundle; the same one that GraphicElementStrings reads. */
  public static final String BUNDLE_NAME = "hec2.map.graphicElements.GE";

  /**
   * Constructor.
   * @param name The description or name of the class or instance owning this.
   * @param bundleName The name of the bundle to use.
   */
  protected GraphicElementsI18n(String name, String bundleName)
  {
    super(name, bundleName);
  }

  /**
   * Returns an I18n for the passed name, backed by the map elements' bundle.
   * @param name The specific key to find in the bundle.
   */
  public static I18n getI18n(String name)
  {
    return new GraphicElementsI18n(name, BUNDLE_NAME);
  }
}
