package hms.geo.grid;

import hms.model.data.grid.GridDefinition;

/**
 * Elevations of a raster, row-major and top row first, with the grid that places them.
 */
public class ElevationGrid {
    private final GridDefinition definition;
    private final double[] values;

    ElevationGrid(ElevationGridBuilder builder) {
        this.definition = builder.grid;
        this.values = builder.values;
    }

    public static ElevationGridBuilder builder() {
        return new ElevationGridBuilder();
    }

    public GridDefinition definition() {
        return definition;
    }

    /** The values, not copied. */
    public double[] values() {
        return values;
    }
}
