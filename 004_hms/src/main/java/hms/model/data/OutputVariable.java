package hms.model.data;

/**
 * The per-element results a 2D surface model writes, each with its display label.
 */
public enum OutputVariable {
    HYDRAULIC_DEPTH("Hydraulic Depth"),
    WATER_SURFACE_ELEVATION("Water Surface Elevation"),
    FACE_VELOCITY("Face Velocity"),
    AVERAGE_CELL_VELOCITY("Average Cell Velocity"),
    SEDIMENT_CONCENTRATION("Sediment Concentration");

    private final String label;

    OutputVariable(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
