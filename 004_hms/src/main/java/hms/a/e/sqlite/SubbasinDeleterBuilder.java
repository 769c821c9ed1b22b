package hms.a.e.sqlite;

import java.util.Set;

/**
 * Builds a {@link SubbasinDeleter}.
 */
public class SubbasinDeleterBuilder {
    String path;
    String layerName;
    Set<String> subbasins;

    SubbasinDeleterBuilder() {
    }

    public SubbasinDeleterBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public SubbasinDeleterBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    /** The subbasins whose cells are deleted (kept, not copied). */
    public SubbasinDeleterBuilder setSubbasins(Set<String> subbasins) {
        this.subbasins = subbasins;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the path, the layer name or the subbasins are missing
     * @throws IllegalStateException when the path does not end in .sqlite
     */
    public SubbasinDeleter build() {
        if (path == null || layerName == null || subbasins == null) {
            throw new IllegalArgumentException("A cell file, a layer name and subbasins must be provided");
        }
        if (path.matches(".*\\.sqlite")) {
            return new SqliteSubbasinDeleter(this);
        }
        throw new IllegalStateException("Cell file format not supported");
    }
}
