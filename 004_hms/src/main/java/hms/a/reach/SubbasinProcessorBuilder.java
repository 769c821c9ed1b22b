/*
 * Fluent builder for SubbasinProcessor that unpacks grid objects into raw value arrays plus a
 * shared grid definition. The processor copies these package-private fields in its constructor.
 * build() requires a positive FID, a grid definition, equal elevation and flow direction array
 * lengths, an elevation unit, a geometry and a projection.
 */
package hms.a.reach;

import hms.geo.grid.ElevationGrid;
import hms.geo.grid.FlowGrid;
import hms.model.data.grid.GridDefinition;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

/**
 * A fluent builder interface for constructing subbasin processor objects.
 */
public class SubbasinProcessorBuilder {
    
    long fid;
    String name;
    
    /**
     * Overwritten by each of setElevation, setFlowDirection and setSource, so the last of those
     * calls decides it; in SubbasinLoader's order that is the source grid's definition.
     */
    GridDefinition gridDefinition;
    
    double[] elevationValues;
    Unit elevationUnit;
    
    byte[] flowDirectionValues;
    
    byte[] sourceValues;
    
    Geometry geometry;
    String projection;
    
    SystemOfUnits unitSystem;
    
    // Public constructor
    public SubbasinProcessorBuilder() {
    }
    
    public SubbasinProcessorBuilder setFid(final long fid) {
        this.fid = fid;
        return this;
    }
    
    public SubbasinProcessorBuilder setName(final String name) {
        this.name = name;
        return this;
    }
    
    public SubbasinProcessorBuilder setElevation(final ElevationGrid elevationGrid) {
        this.elevationValues = elevationGrid.values();
        this.gridDefinition = elevationGrid.definition();
        return this;
    }
    
    public SubbasinProcessorBuilder setElevationUnit(final Unit elevationUnit) {
        this.elevationUnit = elevationUnit;
        return this;
    }
    
    public SubbasinProcessorBuilder setFlowDirection(final FlowGrid flowGrid) {
        this.flowDirectionValues = flowGrid.values();
        this.gridDefinition = flowGrid.definition();
        return this;
    }
    
    /**
     * The grid must be non-null because its values and definition are read immediately.
     */
    public SubbasinProcessorBuilder setSource(final FlowGrid sourceGrid) {
        this.sourceValues = sourceGrid.values();
        this.gridDefinition = sourceGrid.definition();
        return this;
    }
    
    public SubbasinProcessorBuilder setGeometry(final Geometry geometry) {
        this.geometry = geometry;
        return this;
    }
    
    public SubbasinProcessorBuilder setProjection(final String projection) {
        this.projection = projection;
        return this;
    }
    
    public SubbasinProcessorBuilder setUnitSystem(final SystemOfUnits unitSystem) {
        this.unitSystem = unitSystem;
        return this;
    }
    
    public SubbasinProcessor build() {
        // fid defaults to 0, so setFid with a positive value is required; an FID of 0 is rejected.
        if (this.fid <= 0) {
            throw new IllegalArgumentException("Must provide valid FID");
        }
        
        if (this.gridDefinition == null) {
            throw new IllegalStateException("Grid definition must be provided");
        }
        
        // Only lengths are compared; if either grid setter was never called, the null array throws
        // NullPointerException here. The source array, name and unit system are not checked.
        if (this.elevationValues.length != this.flowDirectionValues.length) {
            throw new IllegalStateException("Mismatched dimensions: elevation data and flow direction data");
        }
        
        if (this.elevationUnit == null) {
            throw new IllegalArgumentException("Elevation units must be provided");
        }
        
        if (this.geometry == null) {
            throw new IllegalStateException("Geometry must be provided");
        }
        
        if (this.projection == null) {
            throw new IllegalStateException("Projection must be provided");
        }
        
        return new SubbasinProcessor(this);
    }
}
