/*
 * Fluent builder collecting the settings for BasinStatisticsUpdater, whose constructor copies
 * these package-private fields directly. Each setter stores its argument and returns this for
 * chaining. build() checks the required values in a fixed order: statistics, features path, layer
 * name, elevation path, elevation unit, then flow direction path. It throws
 * IllegalArgumentException for the first one that is null.
 */
package hms.a.reach;

import java.util.List;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

public class BasinStatisticsUpdaterBuilder {
    
    /**
     * Stored by reference and mutated by update() through clear, removeIf and addAll, so it must
     * be a modifiable list.
     */
    List<SubbasinRecord> statistics;
    
    String featuresPath;
    String layerName;
    
    String elevationPath;
    String nameField;
    Unit elevationUnit;
    
    String flowDirectionPath;
    
    String sourceRasterPath;
    
    SystemOfUnits unitSystem;
    
    boolean clearFirst;
    
    public BasinStatisticsUpdaterBuilder() {
        // Defaults to keeping existing records; setClearFirst(true) makes update() recompute all
        // of them.
        this.clearFirst = false;
    }
    
    public BasinStatisticsUpdaterBuilder setStatistics(List<SubbasinRecord> statistics) {
        this.statistics = statistics;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setNameField(String nameField) {
        this.nameField = nameField;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setElevationPath(String elevationPath) {
        this.elevationPath = elevationPath;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setElevationUnit(Unit elevationUnit) {
        this.elevationUnit = elevationUnit;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setFlowDirectionPath(String flowDirectionPath) {
        this.flowDirectionPath = flowDirectionPath;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setSourceRasterPath(String sourceRasterPath) {
        this.sourceRasterPath = sourceRasterPath;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setUnitSystem(SystemOfUnits unitSystem) {
        this.unitSystem = unitSystem;
        return this;
    }
    
    public BasinStatisticsUpdaterBuilder setClearFirst(boolean clearFirst) {
        this.clearFirst = clearFirst;
        return this;
    }
    
    /**
     * nameField, sourceRasterPath and unitSystem are not checked here and are passed to the
     * updater as they are, null included.
     */
    public BasinStatisticsUpdater build() {
        if (this.statistics == null) {
            throw new IllegalArgumentException("Subbasin statistics must be provided");
        }
        
        if (this.featuresPath == null) {
            throw new IllegalArgumentException("Path to features must be provided");
        }
        
        if (this.layerName == null) {
            throw new IllegalArgumentException("Subbasin layer Id must be provided");
        }
        
        if (this.elevationPath == null) {
            throw new IllegalArgumentException("Path to elevation raster must be provided");
        }
        
        if (this.elevationUnit == null) {
            throw new IllegalArgumentException("Elevation units must be provided");
        }
        
        if (this.flowDirectionPath == null) {
            throw new IllegalArgumentException("Path to flow direction raster must be provided");
        }
        
        return new BasinStatisticsUpdater(this);
    }
}
