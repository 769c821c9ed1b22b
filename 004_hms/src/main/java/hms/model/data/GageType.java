package hms.model.data;

/**
 * Types of time-series gages.
 */
public enum GageType {
    FLOW_GAGE, STAGE_GAGE
}
