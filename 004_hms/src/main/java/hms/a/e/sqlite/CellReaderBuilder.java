package hms.a.e.sqlite;

import java.util.Set;

/**
 * Builds a {@link CellReader}.
 */
public class CellReaderBuilder {
    String path;
    String layerName;
    Set<String> subbasins;

    CellReaderBuilder() {
    }

    public CellReaderBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public CellReaderBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    /** The subbasins whose cells are read (kept, not copied); null, the default, reads all. */
    public CellReaderBuilder setSubbasins(Set<String> subbasins) {
        this.subbasins = subbasins;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the path or the layer name is missing
     * @throws IllegalStateException when the path does not end in .sqlite
     */
    public CellReader build() {
        if (path == null || layerName == null) {
            throw new IllegalArgumentException("A cell file and a layer name must be provided");
        }
        if (path.matches(".*\\.sqlite")) {
            return new SqliteReachReader(this);
        }
        throw new IllegalStateException("Cell file format not supported");
    }
}
