/*
 * Builds the centroidal flowpath of a subbasin. find() locates the point on the subbasin's
 * flowpath nearest the given centroid and gives that point an elevation interpolated along its
 * segment. It then returns the flowpath from its first vertex up to that point as a
 * CentroidalFlowpath in the subbasin's units.
 */
package hms.a.reach;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineSegment;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

public class CentroidalFlowpathFinder {
    private final Subbasin source;
    private final Geometry centroid;

    CentroidalFlowpathFinder(CentroidalFlowpathFinderBuilder builder) {
        source = builder.source;
        centroid = builder.centroid;
    }

    public static CentroidalFlowpathFinderBuilder builder() {
        return new CentroidalFlowpathFinderBuilder();
    }

    public CentroidalFlowpath find() {
        Geometry flowpath = source.getFlowpath().getGeometry();

        GeometryFactory factory = new GeometryFactory();
        Coordinate[] flowCoords = flowpath.getCoordinates();
        Point[] points = Arrays.stream(flowCoords).map(factory::createPoint).toArray(Point[]::new);

        // Finds the point on the flowpath closest to the centroid, with interpolated elevation
        Coordinate closestPoint = points[0].getCoordinate();
        // closestPoint starts at the first vertex but is replaced on the first segment, since any
        // finite distance beats Double.MAX_VALUE.
        Coordinate latestPoint = closestPoint;
        double smallestDistance = Double.MAX_VALUE;
        int closestSegment = 0;
        for (int i = 0; i < flowCoords.length - 1; i++) {
            LineSegment segment = new LineSegment(flowCoords[i], flowCoords[i + 1]);
            latestPoint = segment.closestPoint(centroid.getCoordinate());
            double dist = latestPoint.distance(centroid.getCoordinate());
            // The strict comparison keeps the earliest segment when two are equally close.
            if (dist < smallestDistance) {
                smallestDistance = dist;
                closestPoint = latestPoint;
                double frac = segment.projectionFactor(closestPoint);
                // projectionFactor gives the fraction along the segment. For example, with p0.z
                // 100, p1.z 90 and a fraction of 0.25, the point gets z 97.5.
                double z = (segment.p1.getZ() - segment.p0.getZ()) * frac + segment.p0.getZ();
                closestPoint.setZ(z);
                closestSegment = i;
            }
        }


        // Keeps vertices 0 through closestSegment, then appends the nearest point. For example, a
        // match on segment 3 keeps vertices 0 to 3.
        List<Coordinate> coords = new ArrayList<>(Arrays.asList(flowCoords).subList(0, closestSegment + 1));
        // The interpolated point closes the line, so its last vertex carries the matched elevation
        // that CentroidalFlowpath.slope compares with the first vertex.
        coords.add(closestPoint);


        LineString linestring = factory.createLineString(coords.toArray(new Coordinate[0]));
        return CentroidalFlowpath.builder()
                .geometry(linestring)
                .units(source.getUnits())
                .build();
    }
}
