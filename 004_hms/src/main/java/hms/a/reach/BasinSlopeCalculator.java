/*
 * Computes a basin's mean slope from a mask, flow-direction codes and elevations stored row by row
 * on the grid described by GridDefinition. The constructor pads all three arrays by one cell on
 * each side and widens the row stride to match. calculate then visits every padded cell and uses
 * downstreamIndex to find the neighbour it drains to and stepDistance to find how far away it is.
 * It averages rise over run for each pair lying inside the mask. Instances come only from
 * BasinSlopeCalculatorBuilder, which rejects missing inputs.
 */
package hms.a.reach;

import static hms.geo.ArrayPadding.pad;
import static hms.geo.UnitLookup.parseUnit;

import java.util.ArrayList;
import java.util.List;

import javax.measure.Unit;
import javax.measure.quantity.Dimensionless;

import hms.model.data.grid.GridDefinition;

public class BasinSlopeCalculator {
    private final GridDefinition grid;
    private final byte[] mask;
    private final byte[] flowDirection;
    private final double[] elevation;
    private final double cellWidth;
    private final double cellHeight;
    /**
     * Row stride of the padded arrays, not the grid's own column count; with 10 grid columns it is
     * 12.
     */
    private final int columns;
    /**
     * Length of a diagonal step; for 30 by 40 cells it is sqrt(900 + 1600) = 50.
     */
    private final double diagonal;

    BasinSlopeCalculator(BasinSlopeCalculatorBuilder builder) {
        this.grid = builder.grid;
        byte[] mask = builder.mask;
        byte[] flowDirection = builder.flowDirection;
        double[] elevation = builder.elevation;

        this.cellWidth = grid.getCellWidth();
        this.cellHeight = grid.getCellHeight();
        int columns = grid.getColumns();
        int rows = grid.getRows();
        this.diagonal = Math.sqrt(Math.pow(cellWidth, 2) + Math.pow(cellHeight, 2));

        // One cell of padding gives every cell of the original grid all eight neighbours inside
        // the padded array, so the offsets in downstreamIndex stay in range for those cells.
        int padSize = 1;
        this.columns = columns + 2 * padSize;
        this.mask = pad(mask, columns, rows, padSize);
        this.elevation = pad(elevation, columns, rows, padSize);
        this.flowDirection = pad(flowDirection, columns, rows, padSize);
    }

    public static BasinSlopeCalculatorBuilder builder() {
        return new BasinSlopeCalculatorBuilder();
    }

    public BasinSlope calculate() {
        List<Double> slopes = new ArrayList<>();
        for (int i = 0; i < mask.length; i++) {
            // Every padded cell is visited. A cell counts when it and its downstream neighbour
            // both lie in the mask.
            int downstream = downstreamIndex(i);
            // Codes outside 1 to 8 give -1 and are skipped. Those are also the only codes for
            // which stepDistance returns 0, so the divisor is never zero here.
            if (mask[i] != 0 && downstream != -1 && mask[downstream] != 0) {
                double denominator = Math.abs(stepDistance(i));
                // Example: a cell at 105 flowing east (code 1) to a cell at 102 across a width of
                // 30 adds 3 / 30 = 0.1.
                slopes.add(Math.abs(elevation[i] - elevation[downstream]) / denominator);
            }
        }
        // If no cell qualifies, the stream is empty and the slope falls back to 0.0.
        double basinSlope = slopes.stream()
                .mapToDouble(s -> s)
                .average()
                .orElse(0.0);
        Unit elevationUnits = parseUnit(grid.getUnits());
        // The elevation unit divided by itself gives a dimensionless unit, as a slope is a ratio
        // of like lengths.
        return BasinSlope.of(basinSlope, elevationUnits.divide(elevationUnits).asType(Dimensionless.class));
    }


    /**
     * Codes 1 and 5 step along a row and cost one cell width, 3 and 7 step between rows and cost
     * one cell height, and the even codes cost the diagonal. Any other code returns 0.
     */
    private double stepDistance(int index) {
        switch (flowDirection[index]) {
            case 1:
            case 5:
                return cellWidth;
            case 2:
            case 4:
            case 6:
            case 8:
                return diagonal;
            case 3:
            case 7:
                return cellHeight;
        }
        return 0;
    }

    /**
     * Codes go round the eight neighbours: 1 is the next cell in the row, 2 to 4 lie in the row
     * before (right, same column, left), 5 is the previous cell in the row, and 6 to 8 lie in the
     * row after (left, same column, right). Any other code returns -1.
     */
    private int downstreamIndex(int index) {
        switch (flowDirection[index]) {
            case 1:
                return index + 1;
            case 2:
                return (index - columns + 1);
            case 3:
                return (index - columns);
            case 4:
                return (index - columns - 1);
            case 5:
                return (index - 1);
            case 6:
                return (index + columns - 1);
            case 7:
                return (index + columns);
            case 8:
                return (index + columns + 1);
        }
        return -1;
    }
}
