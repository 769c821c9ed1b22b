package hms;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Localized strings of the HMS part, read from the bundle hms/Messages.properties.
 */
public final class Messages {
    private static final Logger LOGGER = Logger.getLogger(Messages.class.getName());
    private static final String BUNDLE_NAME = "hms.Messages";

    private Messages() {
    }

    /**
     * Returns the text of a key. A missing key is logged and the key itself is returned, so a
     * label is never blank.
     * @param key message key
     * @return localized text
     */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            LOGGER.log(Level.WARNING, "No message for key {0}", key);
            return key;
        }
    }

    /**
     * The same lookup as {@link #getString(String)}.
     * @param key message key
     * @return localized text
     */
    public static String get(String key) {
        return getString(key);
    }
}
