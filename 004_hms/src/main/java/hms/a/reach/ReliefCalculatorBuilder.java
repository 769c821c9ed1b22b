/*
 * Collects the grid, mask, elevations, elevation unit and flow-direction codes for a
 * ReliefCalculator through chained setters that each return the builder. The package-private
 * fields are read directly by the calculator's constructor.
 */
package hms.a.reach;

import javax.measure.Unit;

import hms.model.data.grid.GridDefinition;

public class ReliefCalculatorBuilder {
    GridDefinition grid;
    byte[] mask;
    double[] elevation;
    Unit units;
    byte[] flowDirection;

    public ReliefCalculatorBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public ReliefCalculatorBuilder mask(byte[] mask) {
        this.mask = mask;
        return this;
    }

    public ReliefCalculatorBuilder elevation(double[] elevation) {
        this.elevation = elevation;
        return this;
    }

    public ReliefCalculatorBuilder units(Unit units) {
        this.units = units;
        return this;
    }

    public ReliefCalculatorBuilder flowDirection(byte[] flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    /**
     * Checks grid, mask, elevation, flow direction and units in that order, and the first null one
     * decides the exception message. The units are used as given for the relief, with no check
     * against the grid.
     */
    public ReliefCalculator build() {
        if (grid == null) {
            throw new IllegalArgumentException("GridDefinition must be provided");
        } else if (mask == null) {
            throw new IllegalArgumentException("Mask array must be provided");
        } else if (elevation == null) {
            throw new IllegalArgumentException("Elevation array must be provided");
        } else if (flowDirection == null) {
            throw new IllegalArgumentException("Flow direction array must be provided");
        } else if (units == null) {
            throw new IllegalArgumentException("Elevation units must be provided");
        } else {
            return new ReliefCalculator(this);
        }
    }
}
