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
    private final FlowpathLengthQuantity elevationStats;
    private final FlowpathSlopeQuantity flowStats;
    private final Geometry geometry;
    private final BasinSlope slopeMetrics;
    private final CentroidalFlowpathLength areaMetrics;
    private final CentroidalFlowpathSlope pathMetrics;
    private final TenEightyFiveFlowpathLength lengthMetrics;
    private final TenEightyFiveFlowpathSlope widthMetrics;
    private final BasinRelief channelMetrics;
    private final DrainageMetrics drainageMetrics;
    private final DrainageDensity relativeMetrics;
    private final ReliefRatio rankMetrics;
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
        this.elevationStats = builder.elevationStats;
        this.flowStats = builder.flowStats;
        this.geometry = builder.geometry;
        this.slopeMetrics = builder.slopeMetrics;
        this.areaMetrics = builder.areaMetrics;
        this.pathMetrics = builder.pathMetrics;
        this.lengthMetrics = builder.lengthMetrics;
        this.widthMetrics = builder.widthMetrics;
        this.channelMetrics = builder.channelMetrics;
        this.drainageMetrics = builder.drainageMetrics;
        this.relativeMetrics = builder.relativeMetrics;
        this.rankMetrics = builder.rankMetrics;
        this.unitSystem = builder.unitSystem;
        
        // All eleven metrics must be non-null. A missing one throws NullPointerException here on
        // getName(), even though the builder validates only the FID.
        this.metricsByName = new HashMap();
        this.metricsByName.put(this.elevationStats.getName(), this.elevationStats);
        this.metricsByName.put(this.flowStats.getName(), this.flowStats);
        this.metricsByName.put(this.slopeMetrics.getName(), this.slopeMetrics);
        this.metricsByName.put(this.areaMetrics.getName(), this.areaMetrics);
        this.metricsByName.put(this.pathMetrics.getName(), this.pathMetrics);
        this.metricsByName.put(this.lengthMetrics.getName(), this.lengthMetrics);
        this.metricsByName.put(this.widthMetrics.getName(), this.widthMetrics);
        this.metricsByName.put(this.channelMetrics.getName(), this.channelMetrics);
        this.metricsByName.put(this.drainageMetrics.getName(), this.drainageMetrics);
        this.metricsByName.put(this.relativeMetrics.getName(), this.relativeMetrics);
        this.metricsByName.put(this.rankMetrics.getName(), this.rankMetrics);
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
    public FlowpathLengthQuantity getElevationStats() {
        return elevationStats;
    }
    
    /**
     * Returns the subbasin flowpath slope.
     * @return flowpath slope
     */
    public FlowpathSlopeQuantity getFlowStats() {
        return flowStats;
    }

    /**
     * Returns the subbasin slope.
     * @return basin slope
     */
    public BasinSlope getSlopeMetrics() {
        return this.slopeMetrics;
    }
    
    /**
     * Returns the subbasin centroidal flowpath length.
     * @return centroidal flowpath length
     */
    public CentroidalFlowpathLength getAreaMetrics() { 
        return this.areaMetrics; 
    }
    
    /**
     * Returns the subbasin centroidal flowpath slope.
     * @return centroidal flowpath slope
     */
    public CentroidalFlowpathSlope getPathMetrics() { 
        return this.pathMetrics; 
    }
    
    /**
     * Returns the subbasin 10-85 flowpath length.
     * @return 10-85 flowpath length
     */
    public TenEightyFiveFlowpathLength getLengthMetrics() {
        return this.lengthMetrics; 
    }
    
    /**
     * Returns the subbasin 10-85 flowpath slope.
     * @return 10-85 flowpath slope
     */
    public TenEightyFiveFlowpathSlope getWidthMetrics() {
        return this.widthMetrics;
    }
    
    /**
     * Returns the subbasin relief.
     * @return basin relief
     */
    public BasinRelief getChannelMetrics() { 
        return this.channelMetrics; 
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
    public DrainageDensity getRelativeMetrics() {
        return this.relativeMetrics; 
    }
    
    /**
     * Returns the subbasin relief ratio.
     * @return relief ratio
     */
    public ReliefRatio getRankMetrics() { 
        return this.rankMetrics; 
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
