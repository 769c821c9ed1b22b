/*
 * Reconciles a caller-supplied list of subbasin records with the subbasin names currently in a
 * SQLite feature layer, then writes the result to the database. update() reads every name in the
 * layer and drops records whose name is gone. It asks a SubbasinLoader to compute records only for
 * names that have no record, appends them, and writes the whole list to the same file through
 * StatisticsWriter. The list is changed in place and also returned. Loader progress is re-fired as
 * "progress" events to listeners added through addProgressListener, so listeners must be
 * registered before update() runs.
 */
package hms.a.reach;

import hms.LibraryLoader;
import hms.stats.sqlite.StatisticsWriter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;

/**
 * This class updates the basin statistics of a feature set when its subbasins
 * have changed. Statistics of subbasins no longer in the layer are dropped,
 * statistics of new subbasins are computed, and the result is persisted to
 * the database.
 */
public class BasinStatisticsUpdater {
    
    static {
        LibraryLoader.load();
    }

    /**
     * Caller-owned list that update() clears, prunes and extends in place; the returned value is
     * this same object.
     */
    private final List<SubbasinRecord> statistics;
    
    private final String featuresPath;
    private final String layerName;
    
    private final String elevationPath;
    private final String nameField;
    private final Unit elevationUnit;
    
    private final String flowDirectionPath;
    
    private final String sourceRasterPath;
    
    private final SystemOfUnits unitSystem;
    
    /**
     * When true, update() empties the list first, so every subbasin in the layer is recomputed.
     */
    private final boolean clearFirst;
    
    private final PropertyChangeSupport changeSupport;
    
    BasinStatisticsUpdater(final BasinStatisticsUpdaterBuilder builder) {
        this.statistics = builder.statistics;
        
        this.featuresPath = builder.featuresPath;
        this.layerName = builder.layerName;
        
        this.elevationPath = builder.elevationPath;
        this.nameField = builder.nameField;
        this.elevationUnit = builder.elevationUnit;
        
        this.flowDirectionPath = builder.flowDirectionPath;
        
        this.sourceRasterPath = builder.sourceRasterPath;
        
        this.unitSystem = builder.unitSystem;
        
        this.clearFirst = builder.clearFirst;
        
        this.changeSupport = new PropertyChangeSupport(this);
    }
    
    /**
     * Creates a new basin statistics updater builder.
     * @return basin statistics updater builder
     */
    public static BasinStatisticsUpdaterBuilder builder() {
        return new BasinStatisticsUpdaterBuilder();
    }
    
    /**
     * Updates the basin statistics of a feature set after its subbasins are
     * changed.
     * 
     * @return list of updated basin statistics
     */
    public List update() {
        // With the list emptied, statisticNames below is empty, so every layer name counts as
        // missing.
        if (this.clearFirst == true) {
            this.statistics.clear();
        }
        
        final Driver driver = ogr.GetDriverByName("SQLITE");
        final DataSource source = driver.Open(this.featuresPath);
        // Names come from the same layer and name field that the loader reads.
        final Layer layer = source.GetLayer(this.layerName);

        // Names are collected into a set, so features sharing a name yield only one missing-name
        // entry.
        final Set<String> layerNames = new HashSet<>();
        Feature feature = layer.GetNextFeature();
        while (feature != null) {
            layerNames.add(feature.GetFieldAsString(this.nameField));
            
            feature = layer.GetNextFeature();
        }

        final Set<String> statisticNames = this.statistics.stream()
                .map(SubbasinRecord::getName)
                .collect(Collectors.toSet());
        
        // Example: layer names {A,B,C} and records {A,D}. Here the records become {A},
        // statisticNames becomes {A}, and missingNames below becomes {B,C}.
        this.statistics.removeIf(record -> !layerNames.contains(record.getName()));
        statisticNames.removeIf(name -> !layerNames.contains(name));
        
        final Set missingNames = new HashSet(layerNames);
        missingNames.removeAll(statisticNames);

        // When nothing is missing, no rasters are read and the list is only written back.
        if (!missingNames.isEmpty()) {
            final SubbasinLoader newLoader = SubbasinLoader.builder()
                    .setFeaturesPath(this.featuresPath)
                    .setElevationPath(this.elevationPath)
                    .setElevationUnit(this.elevationUnit)
                    .setFlowDirectionPath(this.flowDirectionPath)
                    .setSourceRasterPath(this.sourceRasterPath)
                    .setLayerName(this.layerName)
                    .setNameField(this.nameField)
                    .setSubbasinNames(missingNames)
                    .setUnitSystem(this.unitSystem)
                    .build();
            
            // Only "progress" events are forwarded, with the loader's old and new values passed
            // through unchanged.
            newLoader.addProgressListener(event -> {
                if (event.getPropertyName().equals("progress")) {
                    this.changeSupport.firePropertyChange("progress", event.getOldValue(), event.getNewValue());
                }
            });
            
            final List newStatistics = newLoader.load();
            // Kept records stay in their original order and new ones follow in the order the
            // loader returns them.
            this.statistics.addAll(newStatistics);
        }
        
        // Native handles are released here because the layer is not read again after the name
        // scan.
        driver.delete();
        source.delete();
        layer.delete();
        
        // The writer targets featuresPath, the same SQLite file the features came from, and always
        // receives the full list even when nothing changed.
        final StatisticsWriter writer = StatisticsWriter.builder()
                .setDatabasePath(this.featuresPath)
                .setBasinStatistics(statistics)
                .build();
        writer.write();
        
        return statistics;
    }
    
    public void addProgressListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }
}
