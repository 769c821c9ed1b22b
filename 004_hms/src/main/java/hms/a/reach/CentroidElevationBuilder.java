/*
 * Collects the grid, elevation array, geometry and name for a CentroidElevation through chained
 * setters that each return the builder.
 */
package hms.a.reach;

import org.locationtech.jts.geom.Geometry;

import hms.model.data.grid.GridDefinition;

public class CentroidElevationBuilder {
    GridDefinition grid;
    double[] elevations;
    Geometry geometry;
    String name;

    public CentroidElevationBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public CentroidElevationBuilder elevations(double[] elevations) {
        this.elevations = elevations;
        return this;
    }

    public CentroidElevationBuilder geometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }

    public CentroidElevationBuilder name(String name) {
        this.name = name;
        return this;
    }

    /**
     * No field is checked; whatever was set, null included, goes straight to the CentroidElevation
     * constructor.
     */
    public CentroidElevation build() {
        return new CentroidElevation(this);
    }
}
