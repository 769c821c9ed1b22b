/*
 * Holds the grid, elevations, flow directions and mask for FlowpathSummaryCalculator, whose
 * constructor reads these fields directly. The arrays are kept by reference, so changing one after
 * build changes what calculate reads.
 */
package hms.a.reach;

import hms.model.data.grid.GridDefinition;

/**
 * Collects the inputs for FlowpathSummaryCalculator. The three arrays share the grid's size.
 */
public class FlowpathSummaryCalculatorBuilder {
    GridDefinition grid;
    double[] elevations;
    byte[] flowDirection;
    byte[] mask;

    public FlowpathSummaryCalculatorBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public FlowpathSummaryCalculatorBuilder elevations(double[] elevations) {
        this.elevations = elevations;
        return this;
    }

    public FlowpathSummaryCalculatorBuilder flowDirection(byte[] flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    public FlowpathSummaryCalculatorBuilder mask(byte[] mask) {
        this.mask = mask;
        return this;
    }

    /**
     * Only presence is checked, in the order grid, elevations, flow direction, mask. Array lengths
     * are not compared with the grid, and a mask with no nonzero cell passes here but makes
     * calculate throw IllegalStateException.
     */
    public FlowpathSummaryCalculator build() {
        if (grid == null) {
            throw new IllegalArgumentException("GridDefinition must be provided");
        } else if (elevations == null) {
            throw new IllegalArgumentException("Elevation array must be provided");
        } else if (flowDirection == null) {
            throw new IllegalArgumentException("Flow direction array must be provided");
        } else if (mask == null) {
            throw new IllegalArgumentException("Mask array must be provided");
        } else {
            return new FlowpathSummaryCalculator(this);
        }
    }
}
