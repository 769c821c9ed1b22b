package hms.basin.export.source;

import hdf.object.Attribute;
import hdf.object.FileFormat;
import hdf.object.Group;

import hms.LibraryLoader;
import hms.geometry.GeometryHeader;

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

    /**
     * The opener of the header check: {@code getInstance().open(path).getHeader().getId()}.
     */
    public static FeatureSourceBuilder getInstance() {
        return builder();
    }

    /**
     * Header of an HDF5 geometry file: id = root attribute "File Type", version = "File Version"
     * (both empty when the file lacks them or cannot be read).
     */
    public GeometryHeader getHeader() {
        GeometryHeader header = new GeometryHeader();
        FileFormat file = null;
        try {
            file = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5).createInstance(path.toString(), FileFormat.READ);
            Group root = (Group) file.get("/");
            for (Object o : root.getMetadata()) {
                Attribute attr = (Attribute) o;
                if (attr.getValue() instanceof String[] && "File Type".equals(attr.getName())) {
                    header.setId(((String[]) attr.getValue())[0]);
                } else if (attr.getValue() instanceof String[] && "File Version".equals(attr.getName())) {
                    header.setVersion(((String[]) attr.getValue())[0]);
                }
            }
        } catch (Exception e) {
            // An unreadable file gives an empty id, which the caller reports
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
        }
        return header;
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
