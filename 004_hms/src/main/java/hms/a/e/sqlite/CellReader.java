package hms.a.e.sqlite;

import java.util.List;
import java.util.Set;

/**
 * Reads the grid cells of subbasins from a cell file; {@link #builder()} chooses the reader of the
 * file's format.
 */
public abstract class CellReader {
    /** The cell file. */
    String path;
    /** The layer of the cells. */
    String layerName;
    /** The subbasins whose cells are read; null reads every cell. */
    Set<String> subbasins;

    CellReader(CellReaderBuilder builder) {
        path = builder.path;
        layerName = builder.layerName;
        subbasins = builder.subbasins;
    }

    public static CellReaderBuilder builder() {
        return new CellReaderBuilder();
    }

    /**
     * @return the cells, {@link hms.geo.cells.SpatialGridCell}s; empty when the file or the layer
     *     is missing
     */
    public abstract List read();
}
