/*
 * Fluent builder for ChannelMetrics. Each setter stores its argument and returns this, and the
 * metrics object copies these package-private fields in its constructor.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

public class ChannelMetricsBuilder {
    
    Geometry geometry;
    String unitName;
    
    Geometry startPoint;
    double startDistance;
    
    Geometry endPoint;
    double endDistance;
    
    public ChannelMetricsBuilder() {
    }
    
    public ChannelMetricsBuilder setGeometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }
    
    public ChannelMetricsBuilder setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }
    
    public ChannelMetricsBuilder setStartPoint(Geometry startPoint) {
        this.startPoint = startPoint;
        return this;
    }
    
    public ChannelMetricsBuilder setStartDistance(double startDistance) {
        this.startDistance = startDistance;
        return this;
    }
    
    public ChannelMetricsBuilder setEndPoint(Geometry endPoint) {
        this.endPoint = endPoint;
        return this;
    }
    
    public ChannelMetricsBuilder setEndDistance(double endDistance) {
        this.endDistance = endDistance;
        return this;
    }
    
    public ChannelMetrics build() {
        // No checks are made, so geometry and unitName may be null, and both distances default to
        // 0.0 when unset.
        return new ChannelMetrics(this);
    }

}
