package hms.geo.grid;

import org.locationtech.jts.geom.Envelope;

import hms.model.data.grid.GridDefinition;

/**
 * Crops a grid to the whole cells that cover an envelope.
 */
public final class GridClipper {
    /** Coordinates this close to a cell edge (in cells) count as on it. */
    private static final double EDGE_TOLERANCE = 1e-9;

    private GridClipper() {
    }

    /**
     * @param grid elevation grid
     * @param envelope envelope in the grid's coordinates
     * @return the cells of the grid that cover the envelope, with their own grid definition
     * @throws IllegalArgumentException when the envelope lies outside the grid
     */
    public static ElevationGrid clip(ElevationGrid grid, Envelope envelope) {
        GridDefinition definition = grid.definition();
        int[] window = window(definition, envelope);
        double[] values = new double[window[2] * window[3]];
        for (int row = 0; row < window[3]; row++) {
            System.arraycopy(grid.values(), (window[1] + row) * definition.getColumns() + window[0],
                    values, row * window[2], window[2]);
        }
        return ElevationGrid.builder().grid(clipDefinition(definition, window)).values(values).build();
    }

    /**
     * @param grid byte grid
     * @param envelope envelope in the grid's coordinates
     * @return the cells of the grid that cover the envelope, with their own grid definition
     * @throws IllegalArgumentException when the envelope lies outside the grid
     */
    public static FlowGrid clip(FlowGrid grid, Envelope envelope) {
        GridDefinition definition = grid.definition();
        int[] window = window(definition, envelope);
        byte[] values = new byte[window[2] * window[3]];
        for (int row = 0; row < window[3]; row++) {
            System.arraycopy(grid.values(), (window[1] + row) * definition.getColumns() + window[0],
                    values, row * window[2], window[2]);
        }
        return FlowGrid.builder().grid(clipDefinition(definition, window)).values(values).build();
    }

    /**
     * @return first column, first row, column count and row count of the covering cells
     */
    private static int[] window(GridDefinition definition, Envelope envelope) {
        double cellWidth = definition.getCellWidth();
        double cellHeight = definition.getCellHeight();
        double columnA = (envelope.getMinX() - definition.getMinX()) / cellWidth;
        double columnB = (envelope.getMaxX() - definition.getMinX()) / cellWidth;
        double rowA = (envelope.getMinY() - definition.getMinY()) / cellHeight;
        double rowB = (envelope.getMaxY() - definition.getMinY()) / cellHeight;
        int firstColumn = (int) Math.floor(Math.min(columnA, columnB) + EDGE_TOLERANCE);
        int lastColumn = (int) Math.ceil(Math.max(columnA, columnB) - EDGE_TOLERANCE) - 1;
        int firstRow = (int) Math.floor(Math.min(rowA, rowB) + EDGE_TOLERANCE);
        int lastRow = (int) Math.ceil(Math.max(rowA, rowB) - EDGE_TOLERANCE) - 1;
        // An envelope with no width or height still covers the cell it lies in.
        lastColumn = Math.max(lastColumn, firstColumn);
        lastRow = Math.max(lastRow, firstRow);
        if (envelope.isNull() || lastColumn < 0 || firstColumn >= definition.getColumns()
                || lastRow < 0 || firstRow >= definition.getRows()) {
            throw new IllegalArgumentException("The envelope " + envelope + " lies outside the grid");
        }
        firstColumn = Math.max(0, firstColumn);
        lastColumn = Math.min(definition.getColumns() - 1, lastColumn);
        firstRow = Math.max(0, firstRow);
        lastRow = Math.min(definition.getRows() - 1, lastRow);
        return new int[] {firstColumn, firstRow, lastColumn - firstColumn + 1, lastRow - firstRow + 1};
    }

    private static GridDefinition clipDefinition(GridDefinition definition, int[] window) {
        return GridDefinition.builder()
                .xOrigin(definition.getMinX() + window[0] * definition.getCellWidth())
                .yOrigin(definition.getMinY() + window[1] * definition.getCellHeight())
                .cellWidth(definition.getCellWidth())
                .cellHeight(definition.getCellHeight())
                .columns(window[2])
                .rows(window[3])
                .projection(definition.getProjection())
                .build();
    }
}
