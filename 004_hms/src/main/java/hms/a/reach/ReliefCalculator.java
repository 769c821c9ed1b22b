/*
 * Computes basin relief, meaning the highest elevation among the mask's edge cells minus the
 * elevation where the longest flow path leaves the mask. The constructor pads the mask, elevations
 * and flow directions by one cell and keeps the unpadded mask and directions for
 * FlowLengthCalculator. calculate first gathers edge cells and takes their maximum elevation. It
 * then pads the flow lengths, picks the cell with the greatest one and follows downstreamIndex
 * until the next cell leaves the mask. Instances come from ReliefCalculatorBuilder, which rejects
 * missing inputs.
 */
package hms.a.reach;

import static hms.geo.ArrayPadding.pad;

import java.util.ArrayList;
import java.util.List;

import javax.measure.Unit;

import hms.geo.flow.FlowLengthCalculator;
import hms.model.data.grid.GridDefinition;

public class ReliefCalculator {

    private final byte[] maskGrid;
    private final double[] elevationGrid;
    private final byte[] flowDirectionGrid;
    private final byte[] mask;
    private final byte[] flowDirection;
    private final Unit units;
    private final double cellSize;
    private final double cellSizeY;
    private final int columns;
    private final int rows;
    /**
     * Row stride of the padded arrays; with 10 grid columns it is 12.
     */
    private final int paddedColumns;

    ReliefCalculator(ReliefCalculatorBuilder builder) {
        GridDefinition grid = builder.grid;

        this.mask = builder.mask;
        double[] elevation = builder.elevation;
        // this.flowDirection holds the flow-direction codes from the builder. It is padded into
        // flowDirectionGrid and is passed unpadded to FlowLengthCalculator.
        this.flowDirection = builder.flowDirection;
        this.units = builder.units;

        this.cellSize = grid.getCellWidth();
        this.cellSizeY = grid.getCellHeight();
        this.columns = grid.getColumns();
        this.rows = grid.getRows();
        this.paddedColumns = columns + 2;

        maskGrid = pad(this.mask, columns, rows, 1);
        elevationGrid = pad(elevation, columns, rows, 1);
        flowDirectionGrid = pad(this.flowDirection, columns, rows, 1);
    }

    public static ReliefCalculatorBuilder builder() {
        return new ReliefCalculatorBuilder();
    }

    public BasinRelief calculate() {
        List<Integer> outlets = new ArrayList<>();
        // A cell holding exactly 1 joins outlets when any of its eight neighbours holds 0. The
        // else-if chain stops at the first such neighbour, so each cell is added once.
        for (int i = 0; i < maskGrid.length; i++) {
            //right
            if (maskGrid[i] == 1 && (maskGrid[i + 1]) == 0) {
                outlets.add(i);
            }
            //upper right
            else if (maskGrid[i] == 1 && (maskGrid[i - paddedColumns + 1] == 0)) {
                outlets.add(i);
            }
            //top
            else if (maskGrid[i] == 1 && (maskGrid[i - paddedColumns] == 0)) {
                outlets.add(i);
            }
            //upper left
            else if (maskGrid[i] == 1 && (maskGrid[i - paddedColumns - 1] == 0)) {
                outlets.add(i);
            }
            //left
            else if (maskGrid[i] == 1 && (maskGrid[i - 1] == 0)) {
                outlets.add(i);
            }
            //lower left
            else if (maskGrid[i] == 1 && (maskGrid[i + paddedColumns - 1] == 0)) {
                outlets.add(i);
            }
            //bottom
            else if (maskGrid[i] == 1 && (maskGrid[i + paddedColumns] == 0)) {
                outlets.add(i);
            }
            //lower right
            else if (maskGrid[i] == 1 && (maskGrid[i + paddedColumns + 1] == 0)) {
                outlets.add(i);
            }
        }

        // Highest elevation among those boundary cells, negative ones too.
        double maxElevation = Double.NEGATIVE_INFINITY;
        for (Integer outlet : outlets) {
            if (elevationGrid[outlet] > maxElevation) {
                maxElevation = elevationGrid[outlet];
            }
        }

        // Flow length per cell. It is computed on the unpadded grid,
        // then padded to line up with the other arrays.
        double[] flowLengths = FlowLengthCalculator.builder()
                .mask(mask)
                .flowDirection(this.flowDirection)
                .cellWidth(cellSize)
                .cellHeight(cellSizeY)
                .columns(columns)
                .build()
                .calculate();
        flowLengths = pad(flowLengths, columns, rows, 1);

        //Determine the point farthest from subbasin outlet
        int farthestCell = 0;
        for (int i = 1; i < flowLengths.length; i++) {
            farthestCell = flowLengths[i] > flowLengths[farthestCell] ? i : farthestCell;
        }

        // Follow the flow directions down to the last cell inside the mask
        int currentCell = farthestCell;
        int nextDown = downstreamIndex(currentCell);
        // The walk stops when a code outside 1 to 8 gives -1 or the next cell holds 0 in the mask.
        // currentCell is then the last cell reached inside the mask.
        while (nextDown != -1 && maskGrid[nextDown] != 0) {
            currentCell = nextDown;
            nextDown = downstreamIndex(currentCell);
        }
        // Example: a highest edge elevation of 520 and a walk ending at 380 give a relief of 140
        // in the builder's units.
        return BasinRelief.of(maxElevation - elevationGrid[currentCell], units);
    }


    /**
     * Codes 1 and 5 move along the row. Codes 2 to 4 move into the row before and 6 to 8 into the
     * row after, using the padded stride. Any other code returns -1.
     */
    private int downstreamIndex(int index) {
        switch (flowDirectionGrid[index]) {
            case 1:
                return index + 1;
            case 2:
                return (index - paddedColumns + 1);
            case 3:
                return (index - paddedColumns);
            case 4:
                return (index - paddedColumns - 1);
            case 5:
                return (index - 1);
            case 6:
                return (index + paddedColumns - 1);
            case 7:
                return (index + paddedColumns);
            case 8:
                return (index + paddedColumns + 1);
        }
        return -1;
    }
}
