package hms.basin.export;

import hms.model.ModelException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.operation.union.CascadedPolygonUnion;

/**
 * Accept list of byte array representing polygon geometry in WKB format. Perform a union operation on the
 * polygon geometries and produce a single geometry that represent the union of the input polygons.
 */
public class WkbUnion {
    private static Logger log = Logger.getLogger(WkbUnion.class.getName());

    /**
     * Elements must be WKB byte arrays. Any other element type fails the cast when union2 reaches
     * it.
     */
    private final List geometries;

    WkbUnion(WkbUnionBuilder builder) {
        geometries = builder.geometries;
    }

    public static WkbUnionBuilder builder() {
        return new WkbUnionBuilder();
    }

    /**
     * Parses each WKB input, unions all polygons and returns the result as WKB. One unreadable
     * input logs the error and aborts the whole union with ModelException.
     */
    public byte[] union2() {
        final ArrayList polygons = new ArrayList();

        geometries.forEach((Consumer<byte[]>) gBytes -> {
            WKBReader wkbReader = new WKBReader();
            try {
                Geometry geometry = wkbReader.read (gBytes);
                if(geometry.isValid()) {
                    polygons.add(geometry);
                }
                else {
                    // A zero-width buffer rebuilds an invalid polygon, such as one with a
                    // self-intersecting ring, into a valid one before the union runs.
                    polygons.add(geometry.buffer(0.0));
                }
            } catch (ParseException e) {
                log.log(Level.SEVERE, e.getMessage(), e);
                throw new ModelException();
            }
        });

        CascadedPolygonUnion unionOperation = new CascadedPolygonUnion(polygons);
        Geometry unionGeometry = unionOperation.union();
        if (unionGeometry == null) {
            // An empty list has no union: the result is an empty polygon.
            unionGeometry = new GeometryFactory().createPolygon();
        }

        WKBWriter wkbWriter = new WKBWriter();
        return  wkbWriter.write(unionGeometry);
    }
}
