/*
 * Gathers five inputs in package-private fields through chained setters, each returning the
 * builder, then hands the builder itself to the DrainageDensityCalculator constructor, which reads
 * those fields. The setters keep the arrays as given, with no copy and no length check against the
 * grid.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

import hms.model.data.grid.GridDefinition;

/**
 * Collects the inputs for DrainageDensityCalculator. mask() sets the basin mask; streamBins is
 * the stream raster (nonzero on stream cells).
 */
public class DrainageDensityCalculatorBuilder {
    GridDefinition grid;
    byte[] flowDirection;
    byte[] mask;
    byte[] streamBins;
    Geometry geometry;

    public DrainageDensityCalculatorBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public DrainageDensityCalculatorBuilder mask(byte[] mask) {
        this.mask = mask;
        return this;
    }

    public DrainageDensityCalculatorBuilder streamBins(byte[] streamBins) {
        this.streamBins = streamBins;
        return this;
    }

    public DrainageDensityCalculatorBuilder flowDirection(byte[] flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    public DrainageDensityCalculatorBuilder geometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }

    /**
     * The checks run in a fixed order, and only the first missing input is reported. For example,
     * with neither mask nor geometry set, the message names the mask. Any setter can be called
     * again before build to replace a value.
     */
    public DrainageDensityCalculator build() {
        if (grid == null) {
            throw new IllegalArgumentException("GridDefinition must be provided");
        } else if (mask == null) {
            throw new IllegalArgumentException("Mask array must be provided");
        } else if (streamBins == null) {
            throw new IllegalArgumentException("Stream array must be provided");
        } else if (flowDirection == null) {
            throw new IllegalArgumentException("Flow direction array must be provided");
        } else if (geometry == null) {
            throw new IllegalArgumentException("Geometry must be provided");
        } else {
            return new DrainageDensityCalculator(this);
        }
    }
}
