/*
 * Gathers a mask, D8 flow codes, cell size and column count, then build checks them and passes
 * this builder to the FlowLengthCalculator constructor, which reads its fields directly; both
 * arrays are kept as given, not copied.
 */
package hms.geo.flow;

/**
 * Builds a {@link FlowLengthCalculator}.
 */
public class FlowLengthCalculatorBuilder {
    /**
     * A cell counts as inside the mask when its byte is nonzero.
     */
    byte[] mask;
    byte[] flowDirection;
    double cellWidth;
    double cellHeight;
    int columns;

    FlowLengthCalculatorBuilder() {
    }

    public FlowLengthCalculatorBuilder mask(byte[] mask) {
        this.mask = mask;
        return this;
    }

    public FlowLengthCalculatorBuilder flowDirection(byte[] flowDirection) {
        this.flowDirection = flowDirection;
        return this;
    }

    /**
     * The sign does not matter, since the calculator keeps only the absolute value.
     */
    public FlowLengthCalculatorBuilder cellWidth(double cellWidth) {
        this.cellWidth = cellWidth;
        return this;
    }

    public FlowLengthCalculatorBuilder cellHeight(double cellHeight) {
        this.cellHeight = cellHeight;
        return this;
    }

    public FlowLengthCalculatorBuilder columns(int columns) {
        this.columns = columns;
        return this;
    }

    /**
     * @throws IllegalStateException when an array is missing, the arrays differ in length or the
     *         column count does not divide it
     */
    public FlowLengthCalculator build() {
        if (mask == null || flowDirection == null) {
            throw new IllegalStateException("A mask and flow directions must be provided");
        }
        // The calculator divides by columns and takes mask.length / columns as the row count; 12
        // cells in 4 columns give 3 rows, while 5 columns are rejected.
        if (mask.length != flowDirection.length || columns <= 0 || mask.length % columns != 0) {
            throw new IllegalStateException("The mask and flow directions must cover the same grid");
        }
        return new FlowLengthCalculator(this);
    }
}
