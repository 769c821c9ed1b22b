/*
 * Fluent builder for SubbasinLoader, whose constructor copies these package-private fields. Each
 * setter stores its argument and returns this. build() requires the features path, layer name,
 * elevation path, flow direction path and elevation unit, checked in that order. It throws
 * IllegalArgumentException for the first one that is null.
 */
package hms.a.reach;

import java.util.Set;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

public class SubbasinLoaderBuilder {
    
    String featuresPath;
    String layerName;
    String nameField;
    
    String elevationPath;
    Unit elevationUnit;
    
    String flowDirectionPath;
    
    /**
     * Optional; the loader skips reading it when null or empty and uses an all-zero grid shaped
     * like each clipped flow direction grid instead.
     */
    String sourceRasterPath;
    
    /**
     * Null or empty makes the loader process every feature in the layer; otherwise only features
     * whose nameField value is in this set are processed.
     */
    Set subbasinNames;
    
    SystemOfUnits unitSystem;
    
    public SubbasinLoaderBuilder() {
    }
    
    public SubbasinLoaderBuilder setFeaturesPath(String featuresPath) {
        this.featuresPath = featuresPath;
        return this;
    }
    
    public SubbasinLoaderBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }
    
    public SubbasinLoaderBuilder setNameField(String nameField) {
        this.nameField = nameField;
        return this;
    }
    
    public SubbasinLoaderBuilder setSubbasinNames(Set subbasinNames) {
        this.subbasinNames = subbasinNames;
        return this;
    }
    
    public SubbasinLoaderBuilder setElevationPath(String elevationPath) {
        this.elevationPath = elevationPath;
        return this;
    }
    
    public SubbasinLoaderBuilder setElevationUnit(Unit elevationUnit) {
        this.elevationUnit = elevationUnit;
        return this;
    }
    
    public SubbasinLoaderBuilder setFlowDirectionPath(String flowDirectionPath) {
        this.flowDirectionPath = flowDirectionPath;
        return this;
    }
    
    public SubbasinLoaderBuilder setSourceRasterPath(String sourceRasterPath) {
        this.sourceRasterPath = sourceRasterPath;
        return this;
    }
    
    public SubbasinLoaderBuilder setUnitSystem(SystemOfUnits unitSystem) {
        this.unitSystem = unitSystem;
        return this;
    }
    
    /**
     * nameField, subbasinNames, sourceRasterPath and unitSystem are not checked and may stay null.
     */
    public SubbasinLoader build() {
        if (this.featuresPath == null) {
            throw new IllegalArgumentException("Path to features must be provided");
        }
        
        if (this.layerName == null) {
            throw new IllegalArgumentException("Subbasin layer Id must be provided");
        }
        
        if (this.elevationPath == null) {
            throw new IllegalArgumentException("Path to elevation raster must be provided");
        }
        
        if (this.flowDirectionPath == null) {
            throw new IllegalArgumentException("Path to flow direction raster must be provided");
        }
        
        if (this.elevationUnit == null) {
            throw new IllegalArgumentException("Elevation units must be provided");
        }
        
        return new SubbasinLoader(this);
    }
}
