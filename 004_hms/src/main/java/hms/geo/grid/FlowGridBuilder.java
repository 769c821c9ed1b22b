package hms.geo.grid;

import hms.model.data.grid.GridDefinition;

/**
 * Builds a {@link FlowGrid}.
 */
public class FlowGridBuilder {
    GridDefinition grid;
    byte[] values;

    FlowGridBuilder() {
    }

    public FlowGridBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public FlowGridBuilder values(byte[] values) {
        this.values = values;
        return this;
    }

    /**
     * @throws IllegalStateException when the grid or the values are missing or their sizes differ
     */
    public FlowGrid build() {
        if (grid == null || values == null) {
            throw new IllegalStateException("A grid definition and values must be provided");
        }
        if (values.length != grid.getColumns() * grid.getRows()) {
            throw new IllegalStateException("The number of values does not match the grid size");
        }
        return new FlowGrid(this);
    }
}
