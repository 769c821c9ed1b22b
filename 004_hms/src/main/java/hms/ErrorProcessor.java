package hms;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports numbered messages. The text of message N is the key Error_N of the hms/Messages bundle,
 * a {@link MessageFormat} pattern filled with the caller's arguments. The display list of this
 * library is its log: each message is logged as "ERROR N: text" or "WARNING N: text".
 */
public final class ErrorProcessor {
    private static final Logger LOGGER = Logger.getLogger(ErrorProcessor.class.getName());

    private ErrorProcessor() {
    }

    /**
     * Returns the text of a numbered message with its arguments filled in.
     * @param code message number
     * @param args the pattern's arguments, may be null
     * @return message text
     */
    public static String getMessage(int code, Object[] args) {
        String pattern = Messages.getString("Error_" + code);
        return new MessageFormat(pattern).format(args == null ? new Object[0] : args);
    }

    /**
     * Reports a numbered message at the given level to the given destination.
     * @param code message number
     * @param args the pattern's arguments, may be null
     * @param level severity
     * @param destination where the message goes
     */
    public static void notifyError(int code, Object[] args, ErrorLevel level, ErrorDestination destination) {
        Level logLevel = level == ErrorLevel.ERROR ? Level.SEVERE : Level.WARNING;
        LOGGER.log(logLevel, level + " " + code + ": " + getMessage(code, args));
    }
}
