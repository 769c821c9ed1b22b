package hms.model.data;

/**
 * Where a gage keeps its values: in an external DSS record, or entered with the gage.
 */
public enum StorageMethod {
    EXTERNAL_DSS, MANUAL_ENTRY
}
