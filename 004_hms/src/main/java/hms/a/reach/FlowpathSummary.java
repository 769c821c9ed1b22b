package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

/**
 * The longest flowpath of a subbasin with its length and slope. The flowpath runs outlet-first,
 * as the centroidal finder and the 10-85 slice measure from the first vertex.
 */
public class FlowpathSummary implements Subbasin {

    private final Geometry flowpath;
    private final String units;
    private final FlowpathLengthQuantity length;
    private final FlowpathSlopeQuantity slope;

    FlowpathSummary(Geometry flowpath, String units, FlowpathLengthQuantity length, FlowpathSlopeQuantity slope) {
        this.flowpath = flowpath;
        this.units = units;
        this.length = length;
        this.slope = slope;
    }

    @Override
    public Flowpath getFlowpath() {
        return () -> flowpath;
    }

    @Override
    public String getUnits() {
        return units;
    }

    /**
     * Returns the longest flowpath length.
     * @return flowpath length
     */
    public FlowpathLengthQuantity length() {
        return length;
    }

    /**
     * Returns the longest flowpath slope.
     * @return flowpath slope
     */
    public FlowpathSlopeQuantity slope() {
        return slope;
    }
}
