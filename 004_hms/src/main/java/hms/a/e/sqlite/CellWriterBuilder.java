package hms.a.e.sqlite;

import hms.geo.cells.GridCell;

import java.util.Collection;

/**
 * Builds a {@link CellWriter}.
 */
public class CellWriterBuilder {
    String path;
    String layerName;
    Collection<? extends GridCell> cells;

    CellWriterBuilder() {
    }

    public CellWriterBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public CellWriterBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    /** The cells to write (kept, not copied). */
    public CellWriterBuilder setCells(Collection<? extends GridCell> cells) {
        this.cells = cells;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the path, the layer name or the cells are missing
     * @throws IllegalStateException when the path does not end in .sqlite
     */
    public CellWriter build() {
        if (path == null || layerName == null || cells == null) {
            throw new IllegalArgumentException("A cell file, a layer name and cells must be provided");
        }
        if (path.matches(".*\\.sqlite")) {
            return new SqliteReachWriter(this);
        }
        throw new IllegalStateException("Cell file format not supported");
    }
}
