package hms.geo.flow;

/**
 * Flow length from each cell of a mask to the mask's outlet, following D8 flow directions.
 * Codes 1 to 8 run right, top-right, top, top-left, left, bottom-left, bottom, bottom-right, on a
 * row-major grid whose top row comes first. A path ends at the last cell inside the mask: where
 * the next cell is outside the mask or the grid, the code is not 1 to 8, or the path meets itself.
 */
public class FlowLengthCalculator {
    private static final int[] COLUMN_STEP = {1, 1, 0, -1, -1, -1, 0, 1};
    private static final int[] ROW_STEP = {0, -1, -1, -1, 0, 1, 1, 1};

    private final byte[] mask;
    private final byte[] flowDirection;
    private final double cellWidth;
    private final double cellHeight;
    private final int columns;

    FlowLengthCalculator(FlowLengthCalculatorBuilder builder) {
        this.mask = builder.mask;
        this.flowDirection = builder.flowDirection;
        this.cellWidth = Math.abs(builder.cellWidth);
        this.cellHeight = Math.abs(builder.cellHeight);
        this.columns = builder.columns;
    }

    public static FlowLengthCalculatorBuilder builder() {
        return new FlowLengthCalculatorBuilder();
    }

    /**
     * @return for each cell (unpadded, row-major), the length of its flow path from its centre to
     *         the centre of the outlet cell, in the grid's units; 0 for the outlet and for cells
     *         outside the mask
     */
    public double[] calculate() {
        int cells = mask.length;
        double diagonal = Math.hypot(cellWidth, cellHeight);
        double[] lengths = new double[cells];
        // 0 = not yet known, 1 = on the path being followed, 2 = known
        byte[] state = new byte[cells];
        int[] path = new int[cells];
        for (int start = 0; start < cells; start++) {
            if (mask[start] == 0 || state[start] == 2) {
                continue;
            }
            int count = 0;
            int cell = start;
            double tail = 0;
            while (true) {
                path[count++] = cell;
                state[cell] = 1;
                int next = downstream(cell);
                if (next == -1 || mask[next] == 0 || state[next] == 1) {
                    tail = 0;
                    break;
                }
                if (state[next] == 2) {
                    tail = lengths[next] + step(cell, diagonal);
                    break;
                }
                cell = next;
            }
            // Walk the path back from its end, adding each cell's step to the length below it.
            lengths[path[count - 1]] = tail;
            state[path[count - 1]] = 2;
            for (int i = count - 2; i >= 0; i--) {
                lengths[path[i]] = lengths[path[i + 1]] + step(path[i], diagonal);
                state[path[i]] = 2;
            }
        }
        return lengths;
    }

    private double step(int cell, double diagonal) {
        int code = flowDirection[cell];
        if (code == 1 || code == 5) {
            return cellWidth;
        } else if (code == 3 || code == 7) {
            return cellHeight;
        }
        return diagonal;
    }

    private int downstream(int cell) {
        int code = flowDirection[cell];
        if (code < 1 || code > 8) {
            return -1;
        }
        int column = cell % columns + COLUMN_STEP[code - 1];
        int row = cell / columns + ROW_STEP[code - 1];
        if (column < 0 || column >= columns || row < 0 || row >= mask.length / columns) {
            return -1;
        }
        return row * columns + column;
    }
}
