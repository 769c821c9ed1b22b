package hms.basin.export.source;

import hms.LibraryLoader;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

/**
 * Read gdal feature as a byte[] representation of its geometry in WKB format.
 */
public abstract class FeatureSource {
    static {
        // Runs LibraryLoader.load once, when the class is first initialized, before any subclass
        // reads data.
        LibraryLoader.load();
    }

    Path path;
    final String layerName;
    final String attributeName;
    final Set featureIds;

    FeatureSource(FeatureSourceBuilder builder) {
        this.path = builder.path;
        this.layerName = builder.layerName;
        this.attributeName = builder.attributeName;
        this.featureIds = builder.featureIds;
    }

    public static FeatureSourceBuilder builder() {
        return new FeatureSourceBuilder();
    }

    public abstract Map readGeometries();
    public abstract Map readKeyedGeometries();
    public abstract String readProjection();

    /**
     * Case-sensitive test on the file extension. For example, basin.sqlite and grid.hdf match, but
     * basin.SQLITE does not.
     */
    public static boolean isSupported(String fileName) {
        return  fileName.matches(".*\\.(sqlite|hdf)$");
    }
}
