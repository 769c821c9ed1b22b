/*
 * Wraps a flowpath line with its unit name and derives two metrics from it. length() reports the
 * line's planar length in the parsed unit. slope() divides the elevation difference between the
 * first and last vertex by that length. Instances come from CentroidalFlowpathBuilder, often via
 * CentroidalFlowpathFinder.
 */
package hms.a.reach;

import static hms.geo.UnitLookup.parseUnit;
import static java.lang.Math.abs;

import java.util.logging.Logger;

import javax.measure.Unit;
import javax.measure.quantity.Dimensionless;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class CentroidalFlowpath {
    private static final Logger LOGGER = Logger.getLogger(CentroidalFlowpath.class.getName());

    private final Geometry geometry;
    private final String units;

    CentroidalFlowpath(CentroidalFlowpathBuilder builder) {
        this.geometry = builder.geometry;
        this.units = builder.units;
    }

    public static CentroidalFlowpathBuilder builder() {
        return new CentroidalFlowpathBuilder();
    }

    public CentroidalFlowpathLength length() {
        // The unit text given to the builder is parsed anew on each call.
        Unit lengthUnits = parseUnit(units);
        return CentroidalFlowpathLength.of(geometry.getLength(), lengthUnits);
    }

    public CentroidalFlowpathSlope slope() {
        Coordinate[] coordinates = geometry.getCoordinates();
        Coordinate start = coordinates[0];
        Coordinate end = coordinates[coordinates.length - 1];
        double length = geometry.getLength();
        double value = abs(end.getZ() - start.getZ()) / length;
        Unit centroidalFlowpathUnits = parseUnit(units);
        // The length unit divided by itself gives a dimensionless slope unit.
        Unit unit = centroidalFlowpathUnits.divide(centroidalFlowpathUnits).asType(Dimensionless.class);
        // A zero-length line would make value a division by zero, so 0 is returned in that case.
        if (length == 0) {
            return CentroidalFlowpathSlope.of(0, unit);
        } else {
            return CentroidalFlowpathSlope.of(value, unit);
        }
    }
}
