package hms.a.reach;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.measure.Quantity;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

/**
 * Holds one subbasin's computed metrics. Its fields are final and can be set only through
 * SubbasinRecordBuilder.
 */
public class SubbasinRecord {
    
    private static final Logger LOGGER = Logger.getLogger(SubbasinRecord.class.getName());

    private final long fid;
    private final String name;
    private final Quantity quantity;
    private final FlowpathLengthQuantity flowpathLength;
    private final FlowpathSlopeQuantity flowpathSlope;
    private final Geometry geometry;
    private final BasinSlope basinSlope;
    private final CentroidalFlowpathLength centroidalFlowpathLength;
    private final CentroidalFlowpathSlope centroidalFlowpathSlope;
    private final TenEightyFiveFlowpathLength tenEightyFiveFlowpathLength;
    private final TenEightyFiveFlowpathSlope tenEightyFiveFlowpathSlope;
    private final BasinRelief basinRelief;
    private final DrainageMetrics drainageMetrics;
    private final DrainageDensity drainageDensity;
    private final ReliefRatio reliefRatio;
    private final SystemOfUnits unitSystem;
    
    /**
     * Keys are each metric's own getName(). If two metrics report the same name, the later put
     * replaces the earlier one.
     */
    private final Map metricsByName;
    
    // Package-private constructor -- must use builder class
    SubbasinRecord(final SubbasinRecordBuilder builder) {
        this.fid = builder.fid;
        this.name = builder.name;
        this.quantity = builder.quantity;
        this.flowpathLength = builder.flowpathLength;
        this.flowpathSlope = builder.flowpathSlope;
        this.geometry = builder.geometry;
        this.basinSlope = builder.basinSlope;
        this.centroidalFlowpathLength = builder.centroidalFlowpathLength;
        this.centroidalFlowpathSlope = builder.centroidalFlowpathSlope;
        this.tenEightyFiveFlowpathLength = builder.tenEightyFiveFlowpathLength;
        this.tenEightyFiveFlowpathSlope = builder.tenEightyFiveFlowpathSlope;
        this.basinRelief = builder.basinRelief;
        this.drainageMetrics = builder.drainageMetrics;
        this.drainageDensity = builder.drainageDensity;
        this.reliefRatio = builder.reliefRatio;
        this.unitSystem = builder.unitSystem;
        
        // All eleven metrics must be non-null. A missing one throws NullPointerException here on
        // getName(), even though the builder validates only the FID.
        this.metricsByName = new HashMap();
        this.metricsByName.put(this.flowpathLength.getName(), this.flowpathLength);
        this.metricsByName.put(this.flowpathSlope.getName(), this.flowpathSlope);
        this.metricsByName.put(this.basinSlope.getName(), this.basinSlope);
        this.metricsByName.put(this.centroidalFlowpathLength.getName(), this.centroidalFlowpathLength);
        this.metricsByName.put(this.centroidalFlowpathSlope.getName(), this.centroidalFlowpathSlope);
        this.metricsByName.put(this.tenEightyFiveFlowpathLength.getName(), this.tenEightyFiveFlowpathLength);
        this.metricsByName.put(this.tenEightyFiveFlowpathSlope.getName(), this.tenEightyFiveFlowpathSlope);
        this.metricsByName.put(this.basinRelief.getName(), this.basinRelief);
        this.metricsByName.put(this.drainageMetrics.getName(), this.drainageMetrics);
        this.metricsByName.put(this.drainageDensity.getName(), this.drainageDensity);
        this.metricsByName.put(this.reliefRatio.getName(), this.reliefRatio);
    }
    
    /**
     * Creates a new subbasin statistics builder.
     * @return subbasin statistics builder
     */
    public static SubbasinRecordBuilder builder() {
        return new SubbasinRecordBuilder();
    }
    
    /**
     * Returns the Feature Id from the OGR data source.
     * @return feature Id
     */
    public long getFid() {
        return this.fid;
    }
    
    /**
     * Returns the name of the subbasin.
     * @return subbasin name
     */
    public String getName() { 
        return this.name;
    }
    
    /**
     * Returns the subbasin flowpath length.
     * @return flowpath length
     */
    public FlowpathLengthQuantity getFlowpathLength() {
        return flowpathLength;
    }
    
    /**
     * Returns the subbasin flowpath slope.
     * @return flowpath slope
     */
    public FlowpathSlopeQuantity getFlowpathSlope() {
        return flowpathSlope;
    }

    /**
     * Returns the subbasin slope.
     * @return basin slope
     */
    public BasinSlope getBasinSlope() {
        return this.basinSlope;
    }
    
    /**
     * Returns the subbasin centroidal flowpath length.
     * @return centroidal flowpath length
     */
    public CentroidalFlowpathLength getCentroidalFlowpathLength() { 
        return this.centroidalFlowpathLength; 
    }
    
    /**
     * Returns the subbasin centroidal flowpath slope.
     * @return centroidal flowpath slope
     */
    public CentroidalFlowpathSlope getCentroidalFlowpathSlope() { 
        return this.centroidalFlowpathSlope; 
    }
    
    /**
     * Returns the subbasin 10-85 flowpath length.
     * @return 10-85 flowpath length
     */
    public TenEightyFiveFlowpathLength getTenEightyFiveFlowpathLength() {
        return this.tenEightyFiveFlowpathLength; 
    }
    
    /**
     * Returns the subbasin 10-85 flowpath slope.
     * @return 10-85 flowpath slope
     */
    public TenEightyFiveFlowpathSlope getTenEightyFiveFlowpathSlope() {
        return this.tenEightyFiveFlowpathSlope;
    }
    
    /**
     * Returns the subbasin relief.
     * @return basin relief
     */
    public BasinRelief getBasinRelief() { 
        return this.basinRelief; 
    }
    
    /**
     * Returns the subbasin drainage metrics.
     * @return subbasin drainage metrics
     */
    public DrainageMetrics getDrainageMetrics() { 
        return this.drainageMetrics; 
    }
    
    /**
     * Returns the subbasin drainage density.
     * @return drainage density
     */
    public DrainageDensity getDrainageDensity() {
        return this.drainageDensity; 
    }
    
    /**
     * Returns the subbasin relief ratio.
     * @return relief ratio
     */
    public ReliefRatio getReliefRatio() { 
        return this.reliefRatio; 
    }
    
    /**
     * This is null when no unit system was supplied to the builder.
     */
    public SystemOfUnits getUnitSystem() {
        return this.unitSystem;
    }

    /**
     * Returns the computed metric by its name.
     * @param name the name of the desired metric
     * @return single metric
     */
    public Metric getMetric(final String name) {
        // Returns null for an unknown name. The cast throws ClassCastException if the stored
        // object is not a Metric.
        return (Metric) this.metricsByName.get(name);
    }
}
