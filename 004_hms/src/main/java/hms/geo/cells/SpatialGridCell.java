package hms.geo.cells;

/**
 * A grid cell of a subbasin with its place: indexes in the grid, centroid, area, travel distance to
 * the outlet and polygon (WKB) in a spatial reference given by EPSG code and WKT.
 */
public class SpatialGridCell extends GridCell {
    private final int indexI;
    private final int indexJ;
    private final double centroidLatitude;
    private final double centroidLongitude;
    private final double area;
    private final double travelDistance;
    private final byte[] wkb;
    private final int epsgCode;
    private final String wkt;

    SpatialGridCell(SpatialGridCellBuilder builder) {
        super(builder.subbasin);
        this.indexI = builder.indexI;
        this.indexJ = builder.indexJ;
        this.centroidLatitude = builder.centroidLatitude;
        this.centroidLongitude = builder.centroidLongitude;
        this.area = builder.area;
        this.travelDistance = builder.travelDistance;
        this.wkb = builder.wkb;
        this.epsgCode = builder.epsgCode;
        this.wkt = builder.wkt;
    }

    public static SpatialGridCellBuilder builder() {
        return new SpatialGridCellBuilder();
    }

    /** The column index of the cell in its grid. */
    public int getIndexI() {
        return indexI;
    }

    /** The row index of the cell in its grid. */
    public int getIndexJ() {
        return indexJ;
    }

    public double getCentroidLatitude() {
        return centroidLatitude;
    }

    public double getCentroidLongitude() {
        return centroidLongitude;
    }

    /** The area in km². */
    public double getArea() {
        return area;
    }

    /** The travel distance to the subbasin's outlet in km. */
    public double getTravelDistance() {
        return travelDistance;
    }

    /** The polygon as WKB, not copied. */
    public byte[] getWkb() {
        return wkb;
    }

    /** The EPSG code of the polygon's spatial reference; 0 when it has none. */
    public int getEpsgCode() {
        return epsgCode;
    }

    /** The WKT of the polygon's spatial reference, used when the EPSG code is 0. */
    public String getWkt() {
        return wkt;
    }
}
