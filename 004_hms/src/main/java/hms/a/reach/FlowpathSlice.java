/*
 * Cuts a subbasin's flowpath down to the stretch between 10 and 85 percent of its length. It
 * interpolates new end points with elevations at both cuts and keeps the original vertices between
 * them. The result goes to ChannelMetrics as a line with its start and end points, their distances
 * along the flowpath, and the subbasin's units.
 */
package hms.a.reach;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineSegment;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

public class FlowpathSlice {

    private final Subbasin source;

    FlowpathSlice(FlowpathSliceBuilder builder) {
        source = builder.source;
    }

    public static FlowpathSliceBuilder builder() {
        return new FlowpathSliceBuilder();
    }

    public ChannelMetrics slice() {
        Geometry flowpath = source.getFlowpath().getGeometry();
        double lowFraction = 0.10;
        double highFraction = 0.85;
        double length = flowpath.getLength();

        GeometryFactory geoFactory = new GeometryFactory();
        Coordinate[] coords = flowpath.getCoordinates();

        List<Coordinate> slice = new ArrayList<>();

        // Example: a 2000 unit flowpath gives a start cut at 200 and an end cut at 1700.
        double start = length * lowFraction;
        double end = length * highFraction;

        // Keeps the part of the flowpath between the start and end distances,
        // interpolating the elevation at both cut points
        double partialSum = 0;
        double previousSum = 0;
        for (int i = 0; i < coords.length - 1; i++) {
            LineSegment segment = new LineSegment(coords[i], coords[i + 1]);
            double segmentLength = segment.getLength();
            partialSum += segmentLength;
            // The start cut lies on this segment, as it starts at or before the cut and ends past
            // it. For example, previousSum 150, a segment 100 long and start 200 give frac 0.5,
            // and z values of 50 and 40 give the cut point z 45.
            if (previousSum <= start && partialSum > start) {
                double frac = (start - previousSum) / segmentLength;
                Coordinate c = segment.pointAlong(frac);
                double startZ = (segment.p1.getZ() - segment.p0.getZ()) * frac + segment.p0.getZ();
                c.setZ(startZ);
                slice.add(c);
            } else if (previousSum > start && partialSum < end) {
                slice.add(coords[i]);
            }
            // The end cut lies on this segment. Its point is added and the loop stops, so no
            // vertex beyond the end is kept.
            if (previousSum <= end && partialSum >= end) {
                double frac = (end - previousSum) / segmentLength;
                Coordinate c = segment.pointAlong(frac);
                double endZ = (segment.p1.getZ() - segment.p0.getZ()) * frac + segment.p0.getZ();
                c.setZ(endZ);
                // The crossing segment's first vertex goes in before the cut point, so the line
                // stays ordered from start to end, unless the start cut lies on the same segment.
                if (previousSum > start) {
                    slice.add(coords[i]);
                }
                slice.add(c);
                break;
            }
            previousSum = partialSum;
        }

        LineString flatLineString = geoFactory.createLineString(slice.toArray(new Coordinate[0]));
        // The first and last slice points are the two interpolated cuts, used as the start and end
        // points.
        Point topPoint = geoFactory.createPoint(slice.get(0));
        Point bottomPoint = geoFactory.createPoint(slice.get(slice.size() - 1));

        return ChannelMetrics.builder()
                .setGeometry(flatLineString)
                .setUnitName(source.getUnits())
                .setStartPoint(topPoint)
                .setStartDistance(start)
                .setEndPoint(bottomPoint)
                .setEndDistance(end)
                .build();
    }
}
