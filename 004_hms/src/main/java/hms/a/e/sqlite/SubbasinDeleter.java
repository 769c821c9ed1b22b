package hms.a.e.sqlite;

import hms.LibraryLoader;

import java.util.Set;

/**
 * Deletes the grid cells of subbasins from a cell file; {@link #builder()} chooses the deleter of
 * the file's format.
 */
public abstract class SubbasinDeleter {
    /** The cell file. */
    String path;
    /** The layer of the cells. */
    String layerName;
    /** The subbasins whose cells are deleted. */
    Set<String> subbasins;

    static {
        // Runs once, before the first deleter exists.
        LibraryLoader.load();
    }

    SubbasinDeleter(SubbasinDeleterBuilder builder) {
        path = builder.path;
        layerName = builder.layerName;
        subbasins = builder.subbasins;
    }

    public static SubbasinDeleterBuilder builder() {
        return new SubbasinDeleterBuilder();
    }

    /** Deletes the subbasins' cells; a missing file or layer is left as it is. */
    public abstract void deleteSubbasins();
}
