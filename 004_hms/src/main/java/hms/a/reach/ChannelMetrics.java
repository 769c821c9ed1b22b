/*
 * Measures a flowpath line geometry. length() wraps the geometry's planar length in the unit named
 * by unitName. slope() divides the absolute elevation difference between the first and last
 * coordinates by that same length. Both methods look the unit up again on each call.
 */
package hms.a.reach;

import hms.geo.UnitLookup;

import java.util.logging.Logger;

import javax.measure.Unit;
import javax.measure.quantity.Dimensionless;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

/**
 * This class provides the length and slope of a flowpath geometry.
 */
public class ChannelMetrics {
    
    private static final Logger LOGGER = Logger.getLogger(ChannelMetrics.class.getName());
    
    private final Geometry geometry;
    private final String unitName;
    
    private final Geometry startPoint;
    private final double startDistance;
    
    private final Geometry endPoint;
    private final double endDistance;

    ChannelMetrics(ChannelMetricsBuilder builder) {
        this.geometry = builder.geometry;
        this.unitName = builder.unitName;
        
        this.startPoint = builder.startPoint;
        this.startDistance = builder.startDistance;
        
        this.endPoint = builder.endPoint;
        this.endDistance = builder.endDistance;
    }
    
    /**
     * Creates a new channel metrics builder.
     * @return channel metrics builder
     */
    public static ChannelMetricsBuilder builder() {
        return new ChannelMetricsBuilder();
    }
    
    /**
     * Returns the 10-85 method of flowpath length.
     * @return 10-85 flowpath length object
     */
    public TenEightyFiveFlowpathLength length() {
        // The unit is resolved from its name on every call; the length value itself is not
        // converted.
        final Unit unit = UnitLookup.lookup(this.unitName);
        
        return TenEightyFiveFlowpathLength.of(this.geometry.getLength(), unit);
    }
    
    /**
     * Returns the 10-85 method of flowpath slope.
     * @return 10-85 flowpath slope object
     */
    @SuppressWarnings("unchecked")
    public TenEightyFiveFlowpathSlope slope() {
        // Requires at least one coordinate, otherwise indexing the array throws.
        final Coordinate[] coordinates = this.geometry.getCoordinates();
        final Coordinate start = coordinates[0];
        final Coordinate end = coordinates[coordinates.length - 1];
        
        // Only the two endpoints matter, so intermediate vertices do not affect the rise, and abs
        // makes the direction of the line irrelevant.
        final double rise = Math.abs(end.getZ() - start.getZ());
        final double length = this.geometry.getLength();
        // Example: start z 100, end z 40, length 1200 gives rise 60 and slope 0.05. A zero length
        // gives NaN or infinity.
        final double slope = rise / length;
        
        final Unit unit = UnitLookup.lookup(this.unitName);
        
        // Dividing the length unit by itself yields a ratio, cast to Dimensionless.
        return TenEightyFiveFlowpathSlope.of(slope, unit.divide(unit).asType(Dimensionless.class));
    }
}
