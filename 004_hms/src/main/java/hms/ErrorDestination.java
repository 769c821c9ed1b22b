package hms;

/**
 * Where {@link ErrorProcessor} sends a numbered message.
 */
public enum ErrorDestination {
    /** The program's message list (kept by ErrorProcessor and written to the log). */
    DISPLAYLIST
}
