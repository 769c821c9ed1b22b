/*
 * Finds a geometry's centroid and gives it a z value taken from the elevation raster cell it falls
 * in, returning a JTS point. The grid supplies the origin, cell size and column count that turn
 * the centroid's x and y into an array index.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

import hms.model.data.grid.GridDefinition;

public class CentroidElevation {
    private final GridDefinition grid;
    private final double[] elevations;
    private final Geometry geometry;
    private final String name;

    CentroidElevation(CentroidElevationBuilder builder) {
        this.grid = builder.grid;
        this.elevations = builder.elevations;
        this.geometry = builder.geometry;
        this.name = builder.name;
    }

    public static CentroidElevationBuilder builder() {
        return new CentroidElevationBuilder();
    }

    public Geometry point() {
        final double xMin = grid.getMinX();
        final double yMin = grid.getMinY();
        final double cellWidth = grid.getCellWidth();
        final double cellHeight = grid.getCellHeight();
        final int columns = grid.getColumns();
        Coordinate centroidCoordinate = geometry.getCentroid().getCoordinate();
        final double x = centroidCoordinate.getX();
        final double y = centroidCoordinate.getY();
        // The row is the whole number of cell heights above minY and the column the whole number
        // of cell widths right of minX. For example, an offset of 75 in y and 45 in x with 30 by
        // 30 cells gives row 2, column 1, so the index is 2 * columns + 1.
        int elevationIndex = (int) ((y - yMin) / cellHeight) * columns + (int) ((x - xMin) / cellWidth);
        double elevation = elevations[elevationIndex];
        Coordinate coordinate = new Coordinate(x, y, elevation);
        GeometryFactory geoFactory = new GeometryFactory();
        return geoFactory.createPoint(coordinate);
    }
}
