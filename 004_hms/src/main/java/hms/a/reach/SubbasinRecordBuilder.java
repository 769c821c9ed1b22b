package hms.a.reach;

import javax.measure.Quantity;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

/**
 * A fluent builder interface for constructing subbasin statistics objects.
 */
public class SubbasinRecordBuilder {
    
    /**
     * fid starts at 0, which build() rejects, so setFid must be called with a positive value.
     */
    long fid;
    String name;
    Quantity quantity;
    FlowpathLengthQuantity elevationStats;
    FlowpathSlopeQuantity flowStats;
    Geometry geometry;
    BasinSlope slopeMetrics;
    CentroidalFlowpathLength areaMetrics;
    CentroidalFlowpathSlope pathMetrics;
    TenEightyFiveFlowpathLength lengthMetrics;
    TenEightyFiveFlowpathSlope widthMetrics;
    BasinRelief channelMetrics;
    DrainageMetrics drainageMetrics;
    DrainageDensity relativeMetrics;
    ReliefRatio rankMetrics;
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
    
    public SubbasinRecordBuilder setElevationStats(FlowpathLengthQuantity elevationStats) {
        this.elevationStats = elevationStats;
        return this;
    }
    
    public SubbasinRecordBuilder setFlowStats(FlowpathSlopeQuantity flowStats) {
        this.flowStats = flowStats;
        return this;
    }
    
    public SubbasinRecordBuilder setGeometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }
    
    public SubbasinRecordBuilder setSlopeMetrics(BasinSlope slopeMetrics) {
        this.slopeMetrics = slopeMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setAreaMetrics(CentroidalFlowpathLength areaMetrics) {
        this.areaMetrics = areaMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setPathMetrics(CentroidalFlowpathSlope pathMetrics) {
        this.pathMetrics = pathMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setLengthMetrics(TenEightyFiveFlowpathLength lengthMetrics) {
        this.lengthMetrics = lengthMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setWidthMetrics(TenEightyFiveFlowpathSlope widthMetrics) {
        this.widthMetrics = widthMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setChannelMetrics(BasinRelief channelMetrics) {
        this.channelMetrics = channelMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setDrainageMetrics(DrainageMetrics drainageMetrics) {
        this.drainageMetrics = drainageMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setRelativeMetrics(DrainageDensity relativeMetrics) {
        this.relativeMetrics = relativeMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setRankMetrics(ReliefRatio rankMetrics) {
        this.rankMetrics = rankMetrics;
        return this;
    }
    
    public SubbasinRecordBuilder setUnitSystem(final SystemOfUnits unitSystem) {
        this.unitSystem = unitSystem;
        return this;
    }
    
    /**
     * Only the FID is validated here. The SubbasinRecord constructor dereferences every metric
     * field, so any unset metric throws NullPointerException there. Name, geometry and unit system
     * may stay null.
     */
    public SubbasinRecord build() {
        if (this.fid <= 0) {
            throw new IllegalArgumentException("Must provide valid FID");
        }
        
        return new SubbasinRecord(this);
    }
}
