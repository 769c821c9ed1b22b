package hms.model.data;

/**
 * What a flow series of a basin model holds.
 */
public enum FlowSeriesType {
    /** Outflow of a 2D diffusion-wave surface, summed over its boundary lines */
    TWO_D_SURFACE_FLOW
}
