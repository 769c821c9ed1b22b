/*
 * Reports whether a list of subbasin records names exactly the same subbasins as the "subbasin2d"
 * layer of a SQLite feature set. isValid() opens the layer, gathers every "name" value into a set,
 * and compares it with the set of record names. The native handles are released in a finally
 * block.
 */
package hms.a.reach;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;

public class SubbasinNameValidator {
    
    private final String featuresPath;
    private final List records;

    SubbasinNameValidator(SubbasinNameValidatorBuilder builder) {
        this.featuresPath = builder.featuresPath;
        this.records = builder.records;
    }
    
    public static SubbasinNameValidatorBuilder builder() {
        return new SubbasinNameValidatorBuilder();
    }

    /**
     * Checks that the records cover exactly the subbasin names in the layer.
     * @return true if the record names match the layer names
     */
    public boolean isValid() {
        final Driver driver = ogr.GetDriverByName("SQLITE");
        final DataSource source = driver.Open(this.featuresPath);
        // Layer and field names are fixed here, unlike the updater, which takes them from its
        // settings.
        final Layer layer = source.GetLayer("subbasin2d");
        
        try {
            final Set layerNames = new HashSet();
            Feature feature = layer.GetNextFeature();
            while (feature != null) {
                layerNames.add(feature.GetFieldAsString("name"));
                feature.delete();
                
                feature = layer.GetNextFeature();
            }
            
            // The records are cast to SubbasinRecord, so any other element type fails with
            // ClassCastException during the mapping.
            final Set recordNames = ((List<SubbasinRecord>) this.records).stream()
                    .map(SubbasinRecord::getName)
                    .collect(Collectors.toSet());
            
            // containsAll plus equal size means the two sets are equal. Example: layer {A,B} with
            // records {A,B,C} contains all but sizes 3 and 2 differ, so the result is false.
            // Duplicate names collapse on both sides.
            return recordNames.containsAll(layerNames) && recordNames.size() == layerNames.size();
        } finally {
            // Runs even when reading throws, so the native objects are always released.
            driver.delete();
            source.delete();
            layer.delete();
        }
    }
    
}
