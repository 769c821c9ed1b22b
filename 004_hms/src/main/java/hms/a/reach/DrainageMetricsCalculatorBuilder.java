/*
 * Collects a flowpath summary and a basin polygon, then passes the builder to the
 * DrainageMetricsCalculator constructor, which copies both references.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

/**
 * Collects the inputs for DrainageMetricsCalculator.
 */
public class DrainageMetricsCalculatorBuilder {
    FlowpathSummary source;
    Geometry geometry;

    public DrainageMetricsCalculatorBuilder source(FlowpathSummary source) {
        this.source = source;
        return this;
    }

    public DrainageMetricsCalculatorBuilder geometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }

    /**
     * A missing source is reported before a missing geometry; nothing here checks that the two
     * share a length unit.
     */
    public DrainageMetricsCalculator build() {
        if (source == null) {
            throw new IllegalArgumentException("Flowpath summary must be provided");
        } else if (geometry == null) {
            throw new IllegalArgumentException("Geometry must be provided");
        } else {
            return new DrainageMetricsCalculator(this);
        }
    }
}
