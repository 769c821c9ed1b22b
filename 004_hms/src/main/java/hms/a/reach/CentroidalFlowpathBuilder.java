/*
 * Collects the geometry and unit name for a CentroidalFlowpath through chained setters. build does
 * no checks.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

public class CentroidalFlowpathBuilder {
    Geometry geometry;
    String units;

    public CentroidalFlowpathBuilder geometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }

    public CentroidalFlowpathBuilder units(String units) {
        this.units = units;
        return this;
    }

    public CentroidalFlowpath build() {
        return new CentroidalFlowpath(this);
    }
}
