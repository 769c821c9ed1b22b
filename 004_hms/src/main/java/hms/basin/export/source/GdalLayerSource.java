/*
 * Reads one OGR layer from a GDAL-readable file, keeping features whose attribute value is in the
 * feature-id set. It returns them either as WKB keyed by feature id, or as JTS geometries keyed by
 * a discretization key or registry entry, and it also reads the layer's spatial reference as WKT.
 * Each result is loaded once with double-checked locking on this instance and kept in a volatile
 * field, so later calls return the same map or string without reopening the file. Each load opens
 * the data source, walks the layer, and deletes the native handles before publishing.
 */
package hms.basin.export.source;

import hms.geo.GeometryConverter;
import hms.gui.map.DiscretizationKeyBuilder;
import hms.gui.map.EntryRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.osr.SpatialReference;
import org.locationtech.jts.geom.Lineal;
import org.locationtech.jts.geom.Polygonal;

/**
 * Read gdal feature as a byte[] representation of its geometry in WKB format.
 */
public class GdalLayerSource extends FeatureSource {
    private static final Logger log = Logger.getLogger(GdalLayerSource.class.getName());

    /**
     * Volatile so that the unlocked fast path sees a fully built value once another thread has
     * assigned it.
     */
    private volatile String projectionWkt;
    private volatile Map wkbByFid;
    private volatile Map geometriesByKey;

    GdalLayerSource(FeatureSourceBuilder builder) {
        super(builder);
    }

    @Override
    public Map readGeometries() {
        if(wkbByFid != null) {
            return wkbByFid;
        }

        synchronized(this) {
            // Checked again under the lock, because another thread may have finished loading while
            // this one waited.
            if (wkbByFid == null) {
                DataSource dataSource = ogr.Open(path.toString());
                Layer layer = dataSource.GetLayer(layerName);
                // A missing layer returns an empty map without caching it, so the next call opens
                // the file again.
                if (layer == null) {
                    log.info(String.format("Layer \"%s\" not found.", layerName));
                    dataSource.delete();
                    return Collections.emptyMap();
                }
                Map wkbs = new HashMap<>();
                Feature feature = layer.GetNextFeature();
                while (feature != null) {
                    String name = feature.GetFieldAsString(attributeName);
                    // featureIds is used here without a null check, so this method needs a
                    // non-null set; readKeyedGeometries instead treats null as every feature.
                    if(featureIds.contains(name)) {
                        Long fId = feature.GetFID();
                        Geometry geometry = feature.GetGeometryRef();
                        wkbs.put(fId, geometry.ExportToWkb());
                        geometry.delete();
                    }
                    feature = layer.GetNextFeature();
                }
                layer.delete();
                dataSource.delete();
                // Published only after the whole map is built, so no thread sees a partial map.
                wkbByFid = wkbs;
            }
        }
        return wkbByFid;
    }

    @Override
    public Map readKeyedGeometries() {
        if(geometriesByKey != null) {
            return geometriesByKey;
        }

        synchronized(this) {
            if (geometriesByKey == null) {
                DataSource dataSource = ogr.Open(path.toString());
                Layer layer = dataSource.GetLayer(layerName);
                if (layer == null) {
                    log.info(String.format("Layer \"%s\" not found.", layerName));
                    dataSource.delete();
                    return Collections.emptyMap();
                }

                // Two passes: the sequential scan collects matching feature ids, then each feature
                // is fetched again with GetFeature to read its fields and geometry.
                List<Long> fids = new ArrayList<>();
                Feature feature = layer.GetNextFeature();
                if(featureIds != null) {
                    while (feature != null) {
                        String name = feature.GetFieldAsString(attributeName);
                        if(featureIds.contains(name)) {
                            fids.add(feature.GetFID());
                        }
                        feature = layer.GetNextFeature();
                    }
                }
                else {
                    while (feature != null) {
                        fids.add(feature.GetFID());
                        feature = layer.GetNextFeature();
                    }
                }

                Map geometryMap = new HashMap<>();
                for(Long fid : fids) {
                    feature = layer.GetFeature(fid);
                    String name = feature.GetFieldAsString(attributeName);
                    Geometry geometry = feature.GetGeometryRef();

                    Object geometryKey;
                    // Set geometry key based on the attribute name
                    if(attributeName.equals("discretization")) {
                        int i = feature.GetFieldAsInteger("index_i");
                        int j = feature.GetFieldAsInteger("index_j");
                        geometryKey = DiscretizationKeyBuilder.create().setName(name).setIndexI(i).setIndexJ(j).build();
                    }else{
                        geometryKey = EntryRegistry.lookup(name);
                    }

                    org.locationtech.jts.geom.Geometry jtsGeometry = GeometryConverter.toJts(geometry);

                    if(layerName.equals("reach2d") && jtsGeometry instanceof Lineal ){

                        geometryMap.put(geometryKey, GeometryConverter.toJts(geometry));

                    }else if(layerName.equals("subbasin2d") && jtsGeometry instanceof Polygonal){

                        geometryMap.put(geometryKey, GeometryConverter.toJts(geometry));

                    }else{

                        geometryMap.put(geometryKey, GeometryConverter.toJts(geometry));

                    }

                    geometry.delete();
                }

                // feature holds the last one fetched by GetFeature, or null when no feature
                // matched, since the scan ends on null.
                Optional.ofNullable(feature).ifPresent(Feature::delete);
                layer.delete();
                dataSource.delete();

                geometriesByKey = geometryMap;
            }
        }

        return geometriesByKey;
    }

    @Override
    public String readProjection() {
        if(projectionWkt != null) {
            return projectionWkt;
        }

        synchronized(this) {
            if (projectionWkt == null) {
                DataSource dataSource = ogr.Open(path.toString());
                Layer layer = dataSource.GetLayer(layerName);
                SpatialReference projection = layer == null ? null : layer.GetSpatialRef();

                // Empty without the layer or its spatial reference.
                String projectionWKT = projection == null ? "" : projection.ExportToPrettyWkt();
                Optional.ofNullable(layer).ifPresent(Layer::delete);
                dataSource.delete();

                // An empty string is cached too, so a missing layer or spatial reference is not
                // looked up again.
                projectionWkt = projectionWKT;
            }
        }
        return projectionWkt;
    }
}
