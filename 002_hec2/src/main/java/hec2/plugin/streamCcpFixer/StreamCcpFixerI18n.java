package hec2.plugin.streamCcpFixer;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

/**
 * Internationalization support.
 *
 */
public class StreamCcpFixerI18n extends I18n
{
  /** Name of the bundle. */
  public static final String BUNDLE_NAME = "hec2.plugin.streamCcpFixer.StreamCcpFixer";

  /** Bundle loaded for the default locale. */
  private static final ResourceBundle fallbackBundle = ResourceBundle.getBundle(BUNDLE_NAME);

  /**
   * Per-instance bundle; not assigned here.
   */
  private ResourceBundle resourceBundle;

  /**
   * Constructor.
   * @param name The description or name of the class or instance owning this.
   * @param bundleName The name of the bundle to use.
   */
  protected StreamCcpFixerI18n(String name, String bundleName)
  {
    // Both names go to the superclass unchanged; this class adds no lookup of its own.
    super(name, bundleName);
  }

  /**
   * Returns an I18n for the passed name, backed by this plugin's bundle.
   * @param name The specific key to find in the bundle.
   */
  public static I18n getI18n(String name)
  {
    // Builds a new instance on every call, always using the same bundle that StreamCcpFixerStrings
    // reads, so both classes resolve the same keys.
    return new StreamCcpFixerI18n(name, BUNDLE_NAME);
  }
}
