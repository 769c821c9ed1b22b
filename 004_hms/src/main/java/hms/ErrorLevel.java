package hms;

/**
 * Severity of a numbered message reported through {@link ErrorProcessor}.
 */
public enum ErrorLevel {
    WARNING,
    ERROR
}
