/*
 * Collects the path, layer, attribute name and feature-id set that the FeatureSource constructor
 * copies from these package-private fields. build picks the reader from the path alone.
 */
package hms.basin.export.source;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

public class FeatureSourceBuilder {
    Path path;
    String layerName;
    String attributeName;
    Set featureIds;

    public FeatureSourceBuilder setPath(String sqliteFilePath) {
        this.path = Paths.get(sqliteFilePath);
        return this;
    }

    public FeatureSourceBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    public FeatureSourceBuilder setAttributeName(String attributeName) {
        this.attributeName = attributeName;
        return this;
    }

    public FeatureSourceBuilder setFeatureIds(Set featureIds) {
        this.featureIds = featureIds;
        return this;
    }

    public FeatureSource build() {
        // matches needs the whole path to fit, so "a.hdf" selects HdfFeatureSource while "a.hdf5"
        // or "a.HDF" go to GdalLayerSource; setPath must come first or toString fails on null.
        if(path.toString().matches(".*\\.hdf")) {
            return new HdfFeatureSource(this);
        }
        return new GdalLayerSource(this);
    }

    /**
     * @param path geometry file
     * @return the source of that file
     */
    public FeatureSource open(String path) {
        // Reuses this builder, so any layer, attribute and ids set earlier carry over.
        return setPath(path).build();
    }
}
