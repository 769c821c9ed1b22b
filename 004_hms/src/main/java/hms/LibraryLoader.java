package hms;

import java.util.logging.Logger;

import org.gdal.gdal.gdal;
import org.gdal.ogr.ogr;

/**
 * Loads the geospatial library once: registers the GDAL raster and OGR vector drivers before any
 * {@code gdal} or {@code ogr} call. {@link #load()} and {@link #initialize()} are two names for the
 * same job; calls after the first do nothing.
 */
public final class LibraryLoader {

    private static final Logger LOGGER = Logger.getLogger(LibraryLoader.class.getName());

    private static boolean loaded;

    private LibraryLoader() {
    }

    /**
     * Registers the GDAL and OGR drivers, once.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        gdal.AllRegister();
        ogr.RegisterAll();
        loaded = true;
        LOGGER.fine("GDAL/OGR drivers registered");
    }

    /**
     * Same as {@link #load()}.
     */
    public static void initialize() {
        load();
    }
}
