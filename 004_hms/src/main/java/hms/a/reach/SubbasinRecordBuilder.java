/*
 * Fluent builder holding the computed metrics for one subbasin; SubbasinRecord copies these
 * package-private fields in its constructor. Each setter stores its argument and returns this.
 * build() checks only the FID.
 */
package hms.a.reach;

import javax.measure.Quantity;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

/**
 * A fluent builder interface for constructing subbasin statistics objects.
 */
public class SubbasinRecordBuilder {
    
    /**
     * Defaults to 0, which build() rejects, so setFid must be given a positive value.
     */
    long fid;
    String name;
    /**
     * No setter assigns this field, so it stays null unless set directly within the package.
     */
    Quantity quantity;
    FlowpathLengthQuantity flowpathLength;
    FlowpathSlopeQuantity flowpathSlope;
    Geometry geometry;
    BasinSlope basinSlope;
    CentroidalFlowpathLength centroidalFlowpathLength;
    CentroidalFlowpathSlope centroidalFlowpathSlope;
    TenEightyFiveFlowpathLength tenEightyFiveFlowpathLength;
    TenEightyFiveFlowpathSlope tenEightyFiveFlowpathSlope;
    BasinRelief basinRelief;
    DrainageMetrics drainageMetrics;
    DrainageDensity drainageDensity;
    ReliefRatio reliefRatio;
    SystemOfUnits unitSystem;
    
    // Public constructor
    public SubbasinRecordBuilder() {
    }
    
    public SubbasinRecordBuilder setFid(long fid) {
        this.fid = fid;
        return this;
    }
    
    public SubbasinRecordBuilder setName(String name) {
        this.name = name;
        return this;
    }
    
    public SubbasinRecordBuilder setFlowpathLength(FlowpathLengthQuantity flowpathLength) {
        this.flowpathLength = flowpathLength;
        return this;
    }
    
    public SubbasinRecordBuilder setFlowpathSlope(FlowpathSlopeQuantity flowpathSlope) {
        this.flowpathSlope = flowpathSlope;
        return this;
    }
    
    /**
     * SubbasinProcessor passes the subbasin's centroid point here, not its polygon.
     */
    public SubbasinRecordBuilder setGeometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }
    
    public SubbasinRecordBuilder setBasinSlope(BasinSlope basinSlope) {
        this.basinSlope = basinSlope;
        return this;
    }
    
    public SubbasinRecordBuilder setCentroidalFlowpathLength(CentroidalFlowpathLength centroidalFlowpathLength) {
        this.centroidalFlowpathLength = centroidalFlowpathLength;
        return this;
    }
    
    public SubbasinRecordBuilder setCentroidalFlowpathSlope(CentroidalFlowpathSlope centroidalFlowpathSlope) {
        this.centroidalFlowpathSlope = centroidalFlowpathSlope;
        return this;
    }
    
    public SubbasinRecordBuilder setTenEightyFiveFlowpathLength(TenEightyFiveFlowpathLength tenEightyFiveFlowpathLength) {
        this.tenEightyFiveFlowpathLength = tenEightyFiveFlowpathLength;
        return this;
    }
    
    public SubbasinRecordBuilder setTenEightyFiveFlowpathSlope(TenEightyFiveFlowpathSlope tenEightyFiveFlowpathSlope) {
        this.tenEightyFiveFlowpathSlope = tenEightyFiveFlowpathSlope;
        return this;
    }
    
    public SubbasinRecordBuilder setBasinRelief(BasinRelief basinRelief) {
        this.basinRelief = basinRelief;
        return this;
    }
    
    public SubbasinRecordBuilder setDrainageMetrics(DrainageMetrics drainageMetrics) {
        this.drainageMetrics = drainageMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setDrainageDensity(DrainageDensity drainageDensity) {
        this.drainageDensity = drainageDensity;
        return this;
    }
    
    public SubbasinRecordBuilder setReliefRatio(ReliefRatio reliefRatio) {
        this.reliefRatio = reliefRatio;
        return this;
    }
    
    public SubbasinRecordBuilder setUnitSystem(final SystemOfUnits unitSystem) {
        this.unitSystem = unitSystem;
        return this;
    }
    
    /**
     * Only the FID is validated. The record constructor calls getName() on each of the eleven
     * metric objects, so a missing metric setter causes a NullPointerException there. Name,
     * geometry and unitSystem may be null.
     */
    public SubbasinRecord build() {
        if (this.fid <= 0) {
            throw new IllegalArgumentException("Must provide valid FID");
        }
        
        return new SubbasinRecord(this);
    }
}
