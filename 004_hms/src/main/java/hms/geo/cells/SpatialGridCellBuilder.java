package hms.geo.cells;

/**
 * Builds a {@link SpatialGridCell}.
 */
public class SpatialGridCellBuilder {
    String subbasin;
    int indexI;
    int indexJ;
    double centroidLatitude;
    double centroidLongitude;
    double area;
    double travelDistance;
    byte[] wkb;
    int epsgCode;
    String wkt;

    SpatialGridCellBuilder() {
    }

    public SpatialGridCellBuilder setSubbasin(String subbasin) {
        this.subbasin = subbasin;
        return this;
    }

    public SpatialGridCellBuilder setIndexI(int indexI) {
        this.indexI = indexI;
        return this;
    }

    public SpatialGridCellBuilder setIndexJ(int indexJ) {
        this.indexJ = indexJ;
        return this;
    }

    public SpatialGridCellBuilder setCentroidLatitude(double centroidLatitude) {
        this.centroidLatitude = centroidLatitude;
        return this;
    }

    public SpatialGridCellBuilder setCentroidLongitude(double centroidLongitude) {
        this.centroidLongitude = centroidLongitude;
        return this;
    }

    /** The area in km². */
    public SpatialGridCellBuilder setArea(double area) {
        this.area = area;
        return this;
    }

    /** The travel distance to the outlet in km. */
    public SpatialGridCellBuilder setTravelDistance(double travelDistance) {
        this.travelDistance = travelDistance;
        return this;
    }

    /** The polygon as WKB (kept, not copied). */
    public SpatialGridCellBuilder setWkb(byte[] wkb) {
        this.wkb = wkb;
        return this;
    }

    /** The EPSG code of the spatial reference, or 0 to use the WKT. */
    public SpatialGridCellBuilder setEpsgCode(int epsgCode) {
        this.epsgCode = epsgCode;
        return this;
    }

    public SpatialGridCellBuilder setWkt(String wkt) {
        this.wkt = wkt;
        return this;
    }

    /**
     * @throws IllegalStateException when the subbasin or the polygon is missing
     */
    public SpatialGridCell build() {
        if (subbasin == null || wkb == null) {
            throw new IllegalStateException("A subbasin and a polygon must be provided");
        }
        return new SpatialGridCell(this);
    }
}
