package hms.geo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

/**
 * Converts OGR geometries to JTS geometries (through WKB, keeping Z) and JTS geometries to WKB.
 */
public final class GeometryConverter {
    private static final Logger LOGGER = Logger.getLogger(GeometryConverter.class.getName());

    private GeometryConverter() {
    }

    /**
     * @param geometry OGR geometry, may be null
     * @return the JTS geometry, or null when the geometry is null or its WKB cannot be read
     */
    public static Geometry toJts(org.gdal.ogr.Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        try {
            return new WKBReader().read(geometry.ExportToWkb());
        } catch (ParseException | RuntimeException e) {
            LOGGER.log(Level.WARNING, "Geometry could not be converted: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * The same conversion as {@link #toJts(org.gdal.ogr.Geometry)}.
     */
    public static Geometry convert(org.gdal.ogr.Geometry geometry) {
        return toJts(geometry);
    }

    /**
     * @param geometry JTS geometry
     * @return its two-dimensional WKB
     */
    public static byte[] toWkb(Geometry geometry) {
        return new WKBWriter().write(geometry);
    }
}
