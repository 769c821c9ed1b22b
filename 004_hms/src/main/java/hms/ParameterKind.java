package hms;

/**
 * The unit category of a parameter, which tells how its value converts between unit systems.
 */
public enum ParameterKind {
    /** A ratio, count or time: the same in both unit systems. */
    NON_DIMENSIONAL,
    /** A length of the order of metres or feet. */
    LENGTH_MEDIUM
}
