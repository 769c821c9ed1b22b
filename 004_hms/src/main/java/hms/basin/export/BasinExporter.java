/*
 * Resolves one element of a named basin model to the names of its subbasins, reads those features'
 * geometries from the "subbasin2D" layer of the basin's geometry file, and merges them into one
 * WKB geometry. The same layer also supplies the projection as WKT. Instances come from
 * BasinExporterBuilder, and each method looks the basin up again through the DataManager
 * singleton.
 */
package hms.basin.export;

import hms.basin.BasinPaths;
import hms.basin.export.source.FeatureSource;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.data.DataManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.osr.SpatialReference;

public class BasinExporter {
    private final String basinName;
    private final String basinElementName;

    BasinExporter(BasinExporterBuilder builder) {
        this.basinName = builder.basinName;
        this.basinElementName = builder.elementName;
    }

    public static BasinExporterBuilder builder() {
        return new BasinExporterBuilder();
    }

    //The method will get list of subbasins for current basin element
    // and union them, to get the multi-polygon geometry
    public byte[] exportSubbasins() {
        // These names are the filter that the feature source matches against the "name" attribute;
        // the set drops repeated names.
        final HashSet featureSet = new HashSet<>();
        BasinElement basinE = DataManager.getInstance().getBasinProxy(basinName).getBasinModel().getElement(basinElementName);
        List subbasins = basinE.getSubbasins(false);

        // A Basin element is added to its own list so that its own feature, matched by its name,
        // joins the union; the list returned by getSubbasins must accept additions.
        if (basinE instanceof Basin) {
            subbasins.add(basinE);
        }
        subbasins.forEach((Consumer<BasinElement>) basinElement -> featureSet.add(basinElement.getName()));


        String path = BasinPaths.getGeometryPath(DataManager.getInstance().getBasinProxy(basinName)).toString();
        FeatureSource gdalLayerSource = FeatureSource.builder().setPath(path).setLayerName("subbasin2D").setAttributeName("name").setFeatureIds(featureSet).build();
        // Feature ids are dropped. union2 needs only the WKB values, repairs invalid polygons with
        // buffer(0), and yields an empty polygon when nothing matched.
        List geometries = new ArrayList<>(gdalLayerSource.readGeometries().values());

        return  WkbUnion.builder().setGeometries(geometries).build().union2();
    }

    /**
     * Returns the spatial reference of the subbasin2D layer as pretty-printed WKT, empty without
     * the layer or its spatial reference.
     */
    public String getProjectionWkt() {
        String path = BasinPaths.getGeometryPath(DataManager.getInstance().getBasinProxy(basinName)).toString();

        DataSource dataSource = ogr.Open(path);
        Layer layer = dataSource.GetLayer("subbasin2D");
        SpatialReference projection = layer == null ? null : layer.GetSpatialRef();
        String projectionWKT = projection == null ? "" : projection.ExportToPrettyWkt();

        // Each native OGR handle is released with delete(); the layer and projection are released
        // only when they were obtained.
        dataSource.delete();
        if (layer != null)
            layer.delete();
        if (projection != null)
            projection.delete();

        return projectionWKT;
    }
}
