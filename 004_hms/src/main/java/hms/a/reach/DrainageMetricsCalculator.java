package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

import tech.units.indriya.AbstractUnit;

/**
 * Elongation ratio of a subbasin: the diameter of the circle with the polygon's area divided by
 * the longest flowpath length. The polygon and the flowpath share the grid's length unit.
 */
public class DrainageMetricsCalculator {
    private final FlowpathSummary source;
    private final Geometry geometry;

    DrainageMetricsCalculator(DrainageMetricsCalculatorBuilder builder) {
        this.source = builder.source;
        this.geometry = builder.geometry;
    }

    public static DrainageMetricsCalculatorBuilder builder() {
        return new DrainageMetricsCalculatorBuilder();
    }

    public DrainageMetrics calculate() {
        // For example, an area of 10000 and a flowpath of 150 give 112.84 / 150 = 0.75. A zero
        // length gives infinity, as in the relief ratio.
        final double diameter = 2 * Math.sqrt(geometry.getArea() / Math.PI);
        return DrainageMetrics.of(diameter / source.length().value(), AbstractUnit.ONE);
    }
}
