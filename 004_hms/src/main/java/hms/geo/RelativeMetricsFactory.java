package hms.geo;

import org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Location;

import hms.model.data.grid.GridDefinition;

/**
 * Rasterises a subbasin polygon onto a grid: the mask every basin metric is computed over.
 */
public class RelativeMetricsFactory {
    private final GridDefinition grid;
    private final Geometry geometry;

    RelativeMetricsFactory(RelativeMetricsFactoryBuilder builder) {
        this.grid = builder.grid;
        this.geometry = builder.geometry;
    }

    public static RelativeMetricsFactoryBuilder builder() {
        return new RelativeMetricsFactoryBuilder();
    }

    /**
     * @return row-major, top row first, one byte a cell: 1 when the cell's centre lies inside the
     *         polygon (or on its boundary), else 0. The polygon must be in the grid's coordinates.
     */
    public byte[] mask() {
        int columns = grid.getColumns();
        int rows = grid.getRows();
        double cellWidth = grid.getCellWidth();
        double cellHeight = grid.getCellHeight();
        IndexedPointInAreaLocator locator = new IndexedPointInAreaLocator(geometry);
        byte[] mask = new byte[columns * rows];
        Coordinate centre = new Coordinate();
        for (int row = 0; row < rows; row++) {
            centre.y = grid.getMinY() + (row + 0.5) * cellHeight;
            for (int column = 0; column < columns; column++) {
                centre.x = grid.getMinX() + (column + 0.5) * cellWidth;
                if (locator.locate(centre) != Location.EXTERIOR) {
                    mask[row * columns + column] = 1;
                }
            }
        }
        return mask;
    }
}
