/*
 * Holds a grid as an integer index table and a matching table of double values; the dimension
 * starts at 0 and is only written, never read, by this class.
 */
package hms.geometry;

public class MeshGrids {
    private int dimension = 0;

    private int[][] indices;

    private double[][] values;

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public int[][] getIndices() {
        return this.indices;
    }

    public void setIndices(int[][] indices) {
        this.indices = indices;
    }

    public double[][] getValues() {
        return this.values;
    }

    public void setValues(double[][] values) {
        this.values = values;
    }
}
