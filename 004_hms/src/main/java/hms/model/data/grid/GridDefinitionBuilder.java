/*
 * Collects a raster's geometry through chained setters that each return the builder, then hands
 * itself to GridDefinition, whose package-private constructor copies the fields straight from it.
 * The alias setters only forward to the short ones, so when both spellings set one value, the last
 * call wins. build() is the only check: columns, rows and both cell sides start at 0 and must be
 * set, while the origins may stay 0 and the projection null.
 */
package hms.model.data.grid;

/**
 * Builds a {@link GridDefinition}. Two spellings set the same values: xOrigin/yOrigin/cellWidth/
 * cellHeight/columns/rows/projection and setLongitudeOrigin/setLatitudeOrigin/setLongitudeStep/
 * setLatitudeStep/setColumnCount/setRowCount/setProjection.
 */
public class GridDefinitionBuilder {
    /**
     * Package-private so the GridDefinition constructor can read them; the built grid copies the
     * values, so later setter calls do not change it.
     */
    double xOrigin;
    double yOrigin;
    double cellWidth;
    double cellHeight;
    int columns;
    int rows;
    String projection;

    /**
     * Package-private, so outside the package a builder comes only from GridDefinition.builder().
     */
    GridDefinitionBuilder() {
    }

    public GridDefinitionBuilder xOrigin(double xOrigin) {
        this.xOrigin = xOrigin;
        return this;
    }

    public GridDefinitionBuilder yOrigin(double yOrigin) {
        this.yOrigin = yOrigin;
        return this;
    }

    public GridDefinitionBuilder cellWidth(double cellWidth) {
        this.cellWidth = cellWidth;
        return this;
    }

    public GridDefinitionBuilder cellHeight(double cellHeight) {
        this.cellHeight = cellHeight;
        return this;
    }

    public GridDefinitionBuilder columns(int columns) {
        this.columns = columns;
        return this;
    }

    public GridDefinitionBuilder rows(int rows) {
        this.rows = rows;
        return this;
    }

    public GridDefinitionBuilder projection(String projection) {
        this.projection = projection;
        return this;
    }

    public GridDefinitionBuilder setLongitudeOrigin(double longitudeOrigin) {
        return xOrigin(longitudeOrigin);
    }

    public GridDefinitionBuilder setLatitudeOrigin(double latitudeOrigin) {
        return yOrigin(latitudeOrigin);
    }

    public GridDefinitionBuilder setLongitudeStep(double longitudeStep) {
        return cellWidth(longitudeStep);
    }

    public GridDefinitionBuilder setLatitudeStep(double latitudeStep) {
        return cellHeight(latitudeStep);
    }

    public GridDefinitionBuilder setColumnCount(int columnCount) {
        return columns(columnCount);
    }

    public GridDefinitionBuilder setRowCount(int rowCount) {
        return rows(rowCount);
    }

    public GridDefinitionBuilder setProjection(String projection) {
        return projection(projection);
    }

    /**
     * @throws IllegalStateException when the size is not positive or a cell side is zero
     */
    public GridDefinition build() {
        if (columns <= 0 || rows <= 0) {
            throw new IllegalStateException("Grid columns and rows must be positive");
        }
        // Only zero is refused, so a negative side passes with its sign kept, as a north-up raster
        // needs for its cell height (say -30).
        if (cellWidth == 0 || cellHeight == 0) {
            throw new IllegalStateException("Grid cell width and height must not be zero");
        }
        return new GridDefinition(this);
    }
}
