/*
 * Reads the polygon features of a SQLite layer into SpatialGridCell objects through the GDAL OGR
 * bindings. The path, layer name and optional subbasin filter are inherited fields. read returns
 * an empty list when the file or the layer is missing. Otherwise it returns one cell for each
 * feature whose subbasin passes the filter, and each cell carries the feature geometry as WKB plus
 * the layer's reference system as both an EPSG code and WKT. Native handles are released before
 * the list is returned.
 */
package hms.a.e.sqlite;

import hms.geo.UnitLookup;
import hms.geo.cells.SpatialGridCell;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.osr.SpatialReference;

/** Reads subbasin grid cells from a SQLite database */
public class SqliteReachReader extends CellReader {

  private static final Logger LOGGER;

  static {
    // Runs hms.LibraryLoader.initialize once when the class loads, ahead of the logger and of any
    // GDAL call made in read.
    hms.LibraryLoader.initialize();
    LOGGER = Logger.getLogger(SqliteReachReader.class.getName());
  }

  SqliteReachReader(CellReaderBuilder builder) {
    super(builder);
  }

  @Override
  public List read() {
    if (!Files.exists(Paths.get(path))) {
      return Collections.emptyList();
    }

    Driver sqlite = ogr.GetDriverByName("SQLITE");
    DataSource dataSource = sqlite.Open(path);
    // A missing layer yields an empty list; the data source is released before returning so its
    // native handle is not held.
    if (dataSource.GetLayer(layerName) == null) {
      dataSource.delete();
      return Collections.emptyList();
    }

    List reaches = new ArrayList();
    Layer layer = dataSource.GetLayer(layerName);
    SpatialReference srs = layer.GetSpatialRef();
    // The EPSG code and WKT are taken once from the layer and set on every cell, so all cells from
    // one read share a reference system.
    int epsgCode = UnitLookup.getEpsgCode(srs.ExportToWkt());
    String wkt = srs.ExportToWkt();

    Feature feature = layer.GetNextFeature();
    while (feature != null) {
      String subbasin = feature.GetFieldAsString("subbasin");
      // A null filter accepts every feature; otherwise only features whose subbasin string is in
      // the set are kept.
      if (subbasins == null || subbasins.contains(subbasin)) {
        int i = feature.GetFieldAsInteger("index_i");
        int j = feature.GetFieldAsInteger("index_j");
        double latitude = feature.GetFieldAsDouble("centroid_latitude");
        double longitude = feature.GetFieldAsDouble("centroid_longitude");
        double area = feature.GetFieldAsDouble("area_sqkm");
        double distance = feature.GetFieldAsDouble("traveldist_km");
        byte[] wkb = feature.GetGeometryRef().ExportToWkb();
        SpatialGridCell reach =
            SpatialGridCell.builder()
                .setSubbasin(subbasin)
                .setIndexI(i)
                .setIndexJ(j)
                .setCentroidLatitude(latitude)
                .setCentroidLongitude(longitude)
                .setArea(area)
                .setTravelDistance(distance)
                .setWkb(wkb)
                .setEpsgCode(epsgCode)
                .setWkt(wkt)
                .build();
        reaches.add(reach);
      }
      feature = layer.GetNextFeature();
    }

    // Cleanup
    srs.delete();
    layer.delete();
    dataSource.delete();
    sqlite.delete();

    return reaches;
  }
}
