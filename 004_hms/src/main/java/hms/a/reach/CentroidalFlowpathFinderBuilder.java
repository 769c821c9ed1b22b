/*
 * Collects the subbasin and centroid geometry for a CentroidalFlowpathFinder through chained
 * setters; build does no checks.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

public class CentroidalFlowpathFinderBuilder {
    Subbasin source;
    Geometry centroid;

    public CentroidalFlowpathFinderBuilder source(Subbasin source) {
        this.source = source;
        return this;
    }

    public CentroidalFlowpathFinderBuilder centroid(Geometry centroid) {
        this.centroid = centroid;
        return this;
    }

    public CentroidalFlowpathFinder build() {
        return new CentroidalFlowpathFinder(this);
    }
}
