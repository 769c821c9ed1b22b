package hms.model.basin.discretization;

/**
 * How a subbasin is divided into computation cells.
 */
public enum DiscretizationMethod {
    /** Not divided: the subbasin is one lumped element. */
    NONE,
    /** A regular grid of square cells. */
    STRUCTURED,
    /** The cells of a mesh read from a geometry file. */
    FILE_SPECIFIED,
    /** An unstructured mesh of polygon cells. */
    UNSTRUCTURED
}
