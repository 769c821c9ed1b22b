package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

/**
 * build() validates nothing. A null geometry makes length() and slope() throw
 * NullPointerException.
 */
public class ChannelMetricsBuilder {
    
    Geometry geometry;
    String unitName;
    
    Geometry referenceGeometry;
    double scale;
    
    Geometry referenceLine;
    double offset;
    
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
    
    public ChannelMetricsBuilder setReferenceGeometry(Geometry referenceGeometry) {
        this.referenceGeometry = referenceGeometry;
        return this;
    }
    
    public ChannelMetricsBuilder setScale(double scale) {
        this.scale = scale;
        return this;
    }
    
    public ChannelMetricsBuilder setReferenceLine(Geometry referenceLine) {
        this.referenceLine = referenceLine;
        return this;
    }
    
    public ChannelMetricsBuilder setOffset(double offset) {
        this.offset = offset;
        return this;
    }
    
    public ChannelMetrics build() {
        return new ChannelMetrics(this);
    }

}
