/*
 * Writes the SpatialGridCell members of the inherited cell collection into a polygon layer of a
 * SQLite file, creating the file and the layer when they are absent. For an existing layer it
 * first deletes every feature whose subbasin appears among the cells, so a write replaces those
 * subbasins rather than adding duplicates. For a new layer it builds the schema from the first
 * spatial cell's reference system. Each cell's geometry is reprojected to the layer's reference
 * system when the two differ, and all features are inserted inside one transaction. All native
 * handles are then released and the elapsed time is logged.
 */
package hms.a.e.sqlite;

import hms.geo.cells.GridCell;
import hms.geo.cells.SpatialGridCell;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.FeatureDefn;
import org.gdal.ogr.FieldDefn;
import org.gdal.ogr.Geometry;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.gdal.ogr.ogrConstants;
import org.gdal.osr.CoordinateTransformation;
import org.gdal.osr.SpatialReference;
import org.gdal.osr.osr;

/** Writes subbasin grid cells to a SQLite layer */
public class SqliteReachWriter extends CellWriter {

  private static final Logger LOGGER = Logger.getLogger(SqliteReachWriter.class.getName());

  SqliteReachWriter(CellWriterBuilder builder) {
    super(builder);
  }

  @Override
  public void writeReaches() {
    Instant startTime = Instant.now();
    // Cells of other types are dropped here and never written, though they still count in the
    // subbasin set used for deletion below.
    List<SpatialGridCell> reaches =
        cells.stream()
            .filter(reach -> reach instanceof SpatialGridCell)
            .map(reach -> (SpatialGridCell) reach)
            .collect(Collectors.toList());

    Driver sqlite = ogr.GetDriverByName("SQLITE");
    DataSource source;
    // An existing file is opened in update mode (1); otherwise a new data source is created at the
    // path.
    if (Files.exists(Paths.get(path))) {
      source = sqlite.Open(path, 1);
    } else {
      source = sqlite.CreateDataSource(path);
    }

    Layer existingLayer = source.GetLayer(layerName);
    boolean layerExists = existingLayer != null;
    Layer layer;
    if (layerExists) {
      existingLayer.delete();
    }

    if (layerExists) {
      layer = source.GetLayer(layerName);
      // Built from all cells, not only the spatial ones, so a subbasin is cleared even if none of
      // its cells are written.
      Set subbasins =
          cells.stream().map(GridCell::getSubbasin).collect(Collectors.toSet());
      List<Long> fids = new ArrayList<>();

      // Feature ids are gathered in a full pass before any delete, so the layer is not modified
      // while it is being read.
      Feature feature = layer.GetNextFeature();
      while (feature != null) {
        String subbasin = feature.GetFieldAsString("subbasin");
        if (subbasins.contains(subbasin)) {
          fids.add(feature.GetFID());
        }
        feature = layer.GetNextFeature();
      }

      // Deletes are grouped into one transaction; with no matches the list is empty and nothing is
      // removed.
      source.StartTransaction();
      fids.forEach(layer::DeleteFeature);
      source.CommitTransaction();
    } else {
      // A new layer takes the reference system of the first spatial cell; without one there is
      // nothing to write. A nonzero EPSG code takes precedence over the WKT.
      if (reaches.isEmpty()) {
        source.delete();
        sqlite.delete();
        return;
      }
      SpatialGridCell firstReach = reaches.get(0);
      SpatialReference srs = new SpatialReference();
      int epsgCode = firstReach.getEpsgCode();
      if (epsgCode != 0) {
        srs.ImportFromEPSG(epsgCode);
      } else {
        srs.ImportFromWkt(firstReach.getWkt());
      }

      source.StartTransaction();
      // These field names match the names SqliteReachReader reads back, so the two classes must
      // change together.
      layer = source.CreateLayer(layerName, srs, ogrConstants.wkbPolygon);
      FieldDefn subbasinField = new FieldDefn("subbasin", ogrConstants.OFTString);
      layer.CreateField(subbasinField);
      FieldDefn irField = new FieldDefn("index_i", ogrConstants.OFTInteger);
      layer.CreateField(irField);
      FieldDefn jrField = new FieldDefn("index_j", ogrConstants.OFTInteger);
      layer.CreateField(jrField);
      FieldDefn latField = new FieldDefn("centroid_latitude", ogrConstants.OFTReal);
      layer.CreateField(latField);
      FieldDefn lonField = new FieldDefn("centroid_longitude", ogrConstants.OFTReal);
      layer.CreateField(lonField);
      FieldDefn areaField = new FieldDefn("area_sqkm", ogrConstants.OFTReal);
      layer.CreateField(areaField);
      FieldDefn distanceField = new FieldDefn("traveldist_km", ogrConstants.OFTReal);
      layer.CreateField(distanceField);
      source.CommitTransaction();

      srs.delete();
    }

    // The layer's reference system, whether existing or just created, is the target for every
    // geometry written below.
    SpatialReference layerSrs = layer.GetSpatialRef();
    FeatureDefn layerDefn = layer.GetLayerDefn();
    source.StartTransaction();
    reaches.forEach(
            reach -> {
              Feature feature = new Feature(layerDefn);
              // Each cell may carry its own EPSG code or WKT, so its reference system is rebuilt
              // for each cell with the same nonzero-EPSG-first rule.
              Geometry geometry = ogr.CreateGeometryFromWkb(reach.getWkb());
              SpatialReference reachSrs = new SpatialReference();
              int epsgCode = reach.getEpsgCode();
              if (epsgCode != 0) {
                reachSrs.ImportFromEPSG(epsgCode);
              } else {
                reachSrs.ImportFromWkt(reach.getWkt());
              }

              // IsSame returns 1 when the two reference systems match; any other value transforms
              // the geometry in place into the layer's system.
              if (reachSrs.IsSame(layerSrs) != 1) {
                CoordinateTransformation transform =
                    osr.CreateCoordinateTransformation(reachSrs, layerSrs);
                geometry.Transform(transform);
                transform.delete();
              }

              feature.SetGeometry(geometry);
              feature.SetField("subbasin", reach.getSubbasin());
              feature.SetField("index_i", reach.getIndexI());
              feature.SetField("index_j", reach.getIndexJ());
              feature.SetField("centroid_latitude", reach.getCentroidLatitude());
              feature.SetField("centroid_longitude", reach.getCentroidLongitude());
              feature.SetField("area_sqkm", reach.getArea());
              feature.SetField("traveldist_km", reach.getTravelDistance());

              // Every feature is created inside the single open transaction, so the whole batch is
              // committed together at the end.
              layer.CreateFeature(feature);

              // Cleanup
              reachSrs.delete();
              feature.delete();
              geometry.delete();
            });

    source.CommitTransaction();

    // Cleanup
    layerDefn.delete();
    layerSrs.delete();
    layer.delete();
    source.delete();
    sqlite.delete();

    Instant endTime = Instant.now();
    // Elapsed milliseconds are divided by 1e3 for the log, so 1534 ms prints as 1.534s.
    Duration writeTime = Duration.between(startTime, endTime);
    LOGGER.info(
        () ->
            "SQLite write took "
                + (writeTime.toMillis() / 1e3)
                + "s"
                + String.format(": %s", path));
  }
}
