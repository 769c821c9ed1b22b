package hms.geo.grid;

import hms.model.data.grid.GridDefinition;

/**
 * Builds a {@link ElevationGrid}.
 */
public class ElevationGridBuilder {
    GridDefinition grid;
    double[] values;

    ElevationGridBuilder() {
    }

    public ElevationGridBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public ElevationGridBuilder values(double[] values) {
        this.values = values;
        return this;
    }

    /**
     * @throws IllegalStateException when the grid or the values are missing or their sizes differ
     */
    public ElevationGrid build() {
        if (grid == null || values == null) {
            throw new IllegalStateException("A grid definition and values must be provided");
        }
        if (values.length != grid.getColumns() * grid.getRows()) {
            throw new IllegalStateException("The number of values does not match the grid size");
        }
        return new ElevationGrid(this);
    }
}
