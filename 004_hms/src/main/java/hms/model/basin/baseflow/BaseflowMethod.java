package hms.model.basin.baseflow;

/**
 * The methods that compute the baseflow of a subbasin.
 */
public enum BaseflowMethod {
    BASEFLOW_NONE,
    BOUNDED_RECESSION,
    LINEAR_RESERVOIR,
    MONTHLY_CONSTANT,
    NL_BOUSSINESQ,
    RECESSION,
    SMA_GROUNDWATER,
    UNSPECIFIED_BASEFLOW
}
