package hms.model.data.grid;

/**
 * Geometry of a north-up raster as GDAL's geotransform gives it: the top-left corner, the cell
 * width and the signed cell height (negative when the rows run from north to south), the number of
 * columns and rows, and the projection WKT. Values are row-major, top row first.
 */
public class GridDefinition {
    private final double xOrigin;
    private final double yOrigin;
    private final double cellWidth;
    private final double cellHeight;
    private final int columns;
    private final int rows;
    private final String projection;

    GridDefinition(GridDefinitionBuilder builder) {
        this.xOrigin = builder.xOrigin;
        this.yOrigin = builder.yOrigin;
        this.cellWidth = builder.cellWidth;
        this.cellHeight = builder.cellHeight;
        this.columns = builder.columns;
        this.rows = builder.rows;
        this.projection = builder.projection;
    }

    public static GridDefinitionBuilder builder() {
        return new GridDefinitionBuilder();
    }

    /** The x of the grid's left edge. */
    public double getMinX() {
        return xOrigin;
    }

    /**
     * The y of the grid's origin row edge: the top edge for a north-up raster, so that
     * (y - getMinY()) / getCellHeight() is the row counted from the top.
     */
    public double getMinY() {
        return yOrigin;
    }

    public double getCellWidth() {
        return cellWidth;
    }

    /** The signed cell height, negative for a north-up raster. */
    public double getCellHeight() {
        return cellHeight;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int columns() {
        return columns;
    }

    public int rows() {
        return rows;
    }

    public String getProjection() {
        return projection;
    }

    /**
     * The name of the projection's linear unit, e.g. "metre" or "US survey foot".
     */
    public String getUnits() {
        return hms.geo.UnitLookup.getUnitName(projection);
    }
}
