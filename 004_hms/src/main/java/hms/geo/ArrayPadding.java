package hms.geo;

/**
 * Surrounds a row-major grid with a border of zeros, so neighbour offsets of every original cell
 * stay inside the array.
 */
public final class ArrayPadding {

    private ArrayPadding() {
    }

    /**
     * @param values row-major values, columns × rows of them
     * @param columns number of columns
     * @param rows number of rows
     * @param padSize border width in cells
     * @return row-major (columns + 2 padSize) × (rows + 2 padSize) array with a zero border
     */
    public static byte[] pad(byte[] values, int columns, int rows, int padSize) {
        int paddedColumns = columns + 2 * padSize;
        byte[] padded = new byte[paddedColumns * (rows + 2 * padSize)];
        for (int row = 0; row < rows; row++) {
            System.arraycopy(values, row * columns, padded, (row + padSize) * paddedColumns + padSize, columns);
        }
        return padded;
    }

    /**
     * @param values row-major values, columns × rows of them
     * @param columns number of columns
     * @param rows number of rows
     * @param padSize border width in cells
     * @return row-major (columns + 2 padSize) × (rows + 2 padSize) array with a zero border
     */
    public static double[] pad(double[] values, int columns, int rows, int padSize) {
        int paddedColumns = columns + 2 * padSize;
        double[] padded = new double[paddedColumns * (rows + 2 * padSize)];
        for (int row = 0; row < rows; row++) {
            System.arraycopy(values, row * columns, padded, (row + padSize) * paddedColumns + padSize, columns);
        }
        return padded;
    }
}
