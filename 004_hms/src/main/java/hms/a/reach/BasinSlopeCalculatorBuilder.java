/*
 * Collects the grid definition, mask, flow-direction codes and elevations for a
 * BasinSlopeCalculator through chained setters that each return the builder. The package-private
 * fields are read directly by the calculator's constructor.
 */
package hms.a.reach;

import hms.model.data.grid.GridDefinition;

public class BasinSlopeCalculatorBuilder {
    GridDefinition grid;
    byte[] mask;
    byte[] flowDirection;
    double[] elevation;

    public BasinSlopeCalculatorBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public BasinSlopeCalculatorBuilder mask(byte[] mask) {
        this.mask = mask;
        return this;
    }

    public BasinSlopeCalculatorBuilder flowDirection(byte[] flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    public BasinSlopeCalculatorBuilder elevation(double[] elevation) {
        this.elevation = elevation;
        return this;
    }

    /**
     * Checks the inputs in the order grid, mask, flow direction, elevation, and the first null one
     * decides the exception message. Array lengths are not compared here.
     */
    public BasinSlopeCalculator build() {
        if (grid == null) {
            throw new IllegalArgumentException("GridDefinition must be provided");
        } else if (mask == null) {
            throw new IllegalArgumentException("Mask array must be provided");
        } else if (flowDirection == null) {
            throw new IllegalArgumentException("Flow direction array must be provided");
        } else if (elevation == null) {
            throw new IllegalArgumentException("Elevation array must be provided");
        } else {
            return new BasinSlopeCalculator(this);
        }
    }
}
