package hms.model.data;

/**
 * Types of paired-data tables.
 */
public enum PairedDataType {
    STAGE_FLOW_TABLE
}
