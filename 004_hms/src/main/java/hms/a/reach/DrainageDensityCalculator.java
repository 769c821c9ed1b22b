/*
 * Computes drainage density, meaning total channel length divided by basin area. It combines a
 * stream raster, a basin mask and flow-direction codes on one grid with the basin polygon. The
 * constructor pads the three rasters by one cell on each side and sets the row stride to the
 * padded width. calculate walks every padded cell and uses downstreamIndex and stepDistance to
 * measure how much channel each stream cell inside the mask holds. It then divides the total by
 * the polygon's area.
 */
package hms.a.reach;

import static hms.geo.ArrayPadding.pad;
import static hms.geo.UnitLookup.parseUnit;

import javax.measure.Unit;

import org.locationtech.jts.geom.Geometry;

import hms.model.data.grid.GridDefinition;

public class DrainageDensityCalculator {
    private final GridDefinition grid;
    private final byte[] flowDirection;
    private final byte[] mask;
    private byte[] streamBins;
    private final Geometry geometry;
    private final double cellWidth;
    private final double cellHeight;
    private final int columns;
    private final int rows;
    private final double diagonal;
    private final byte[] streamCells;
    private final byte[] maskCells;
    private final byte[] directions;
    private final int paddedColumns;

    DrainageDensityCalculator(DrainageDensityCalculatorBuilder builder) {
        this.grid = builder.grid;
        this.flowDirection = builder.flowDirection;
        this.mask = builder.mask;
        this.streamBins = builder.streamBins;
        this.geometry = builder.geometry;

        this.cellWidth = grid.getCellWidth();
        this.cellHeight = grid.getCellHeight();
        this.columns = grid.getColumns();
        this.rows = grid.getRows();
        this.diagonal = Math.sqrt(Math.pow(cellWidth, 2) + Math.pow(cellHeight, 2));

        int padSize = 1;
        // Row stride of the padded arrays; with 10 grid columns it is 12.
        this.paddedColumns = columns + 2 * padSize;

        // streamCells holds the stream raster, maskCells the basin mask, directions the flow
        // directions that drive both stepping methods.
        streamCells = pad(streamBins, columns, rows, padSize);
        maskCells = pad(mask, columns, rows, padSize);
        directions = pad(flowDirection, columns, rows, padSize);
    }

    public static DrainageDensityCalculatorBuilder builder() {
        return new DrainageDensityCalculatorBuilder();
    }

    public DrainageDensity calculate() {
        //Sums the stream length each cell holds along its flow direction; the last stream cell counts half
        double channelLength = 0;
        for (int index = 0; index < streamCells.length; index++) {
            int downstreamIndex = downstreamIndex(index);
            // A stream cell inside the mask whose downstream neighbour is also a stream cell adds
            // a full step. The neighbour need not lie inside the mask.
            if (streamCells[index] != 0 &&
                    maskCells[index] != 0 &&
                    downstreamIndex != -1 &&
                    streamCells[downstreamIndex] != 0) {
                channelLength += Math.abs(stepDistance(index));
            } else if (streamCells[index] != 0 &&
                    maskCells[index] != 0 &&
                    downstreamIndex != -1 &&
                    streamCells[downstreamIndex] == 0) {
                channelLength += Math.abs(stepDistance(index)) / 2;
            }
        }
        // Example: 75 units of channel over a polygon of 9000 square units gives about 0.0083.
        double basinDrainageDensity = channelLength / geometry.getArea();
        Unit elevationUnits = parseUnit(grid.getUnits());
        // The result is in length over length squared, taking both from the grid's unit.
        return DrainageDensity.of(basinDrainageDensity, elevationUnits.divide(elevationUnits.pow(2)));
    }

    /**
     * Codes 1 and 5 cost one cell width, 3 and 7 one cell height, and the even codes the diagonal.
     * Other codes cost 0, and for them downstreamIndex is -1, so those cells are skipped.
     */
    private double stepDistance(int index) {
        switch (directions[index]) {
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
     * Codes 1 and 5 move along the row. Codes 2 to 4 move into the row before and 6 to 8 into the
     * row after, using the padded stride. Any other code returns -1.
     */
    private int downstreamIndex(int index) {
        switch (directions[index]) {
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
