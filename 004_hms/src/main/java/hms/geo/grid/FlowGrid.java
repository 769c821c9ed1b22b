package hms.geo.grid;

import hms.model.data.grid.GridDefinition;

/**
 * Byte codes of a raster (flow directions or stream cells), row-major and top row first, with the grid that
 * places them.
 */
public class FlowGrid {
    private final GridDefinition definition;
    private final byte[] values;

    FlowGrid(FlowGridBuilder builder) {
        this.definition = builder.grid;
        this.values = builder.values;
    }

    public static FlowGridBuilder builder() {
        return new FlowGridBuilder();
    }

    public GridDefinition definition() {
        return definition;
    }

    /** The values, not copied. */
    public byte[] values() {
        return values;
    }
}
