package hms.a.e.sqlite;

import hms.LibraryLoader;
import hms.geo.cells.GridCell;

import java.util.Collection;

/**
 * Writes the grid cells of subbasins to a cell file, replacing the cells stored for those
 * subbasins; {@link #builder()} chooses the writer of the file's format.
 */
public abstract class CellWriter {
    /** The cell file, created if missing. */
    String path;
    /** The layer of the cells, created if missing. */
    String layerName;
    /** The cells to write. */
    Collection<? extends GridCell> cells;

    static {
        // Runs once, before the first writer exists.
        LibraryLoader.load();
    }

    CellWriter(CellWriterBuilder builder) {
        path = builder.path;
        layerName = builder.layerName;
        cells = builder.cells;
    }

    public static CellWriterBuilder builder() {
        return new CellWriterBuilder();
    }

    /** Writes the cells. */
    public abstract void writeReaches();
}
