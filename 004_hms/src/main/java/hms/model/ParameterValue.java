package hms.model;

/**
 * The value of a {@link NumericMethodParameter} as a model reports it.
 */
public interface ParameterValue {
}
