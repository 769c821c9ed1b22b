package hms.geo;

import org.locationtech.jts.geom.Geometry;

import hms.model.data.grid.GridDefinition;

/**
 * Builds a {@link RelativeMetricsFactory}.
 */
public class RelativeMetricsFactoryBuilder {
    GridDefinition grid;
    Geometry geometry;
    String projection;

    RelativeMetricsFactoryBuilder() {
    }

    public RelativeMetricsFactoryBuilder grid(GridDefinition grid) {
        this.grid = grid;
        return this;
    }

    public RelativeMetricsFactoryBuilder geometry(Geometry geometry) {
        this.geometry = geometry;
        return this;
    }

    /** The WKT of the polygon's spatial reference, which must be the grid's. */
    public RelativeMetricsFactoryBuilder projection(String projection) {
        this.projection = projection;
        return this;
    }

    /**
     * @throws IllegalStateException when the grid or the geometry is missing
     */
    public RelativeMetricsFactory build() {
        if (grid == null || geometry == null) {
            throw new IllegalStateException("A grid definition and a geometry must be provided");
        }
        return new RelativeMetricsFactory(this);
    }
}
