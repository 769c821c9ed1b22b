/*
 * Removes from a SQLite layer every feature whose subbasin is in the inherited set. It does
 * nothing when the file or the layer does not exist.
 */
package hms.a.e.sqlite;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;

/** Deletes the grid cells of the given subbasins from a SQLite layer */
public class SqliteSubbasinDeleter extends SubbasinDeleter {

  SqliteSubbasinDeleter(SubbasinDeleterBuilder builder) {
    super(builder);
  }

  @Override
  public void deleteSubbasins() {
    Driver sqlite = ogr.GetDriverByName("SQLITE");
    if (!Files.exists(Paths.get(path))) {
      return;
    }

    DataSource source = sqlite.Open(path, 1);
    Layer layer = source.GetLayer(layerName);
    if (layer == null) {
      source.delete();
      return;
    }

    // Matching ids are collected in one pass before any delete, so removals do not disturb the
    // read.
    List<Long> fids = new ArrayList<>();
    Feature feature = layer.GetNextFeature();
    while (feature != null) {
      if (subbasins.contains(feature.GetFieldAsString("subbasin"))) {
        fids.add(feature.GetFID());
      }

      feature = layer.GetNextFeature();
    }

    // All deletes share one transaction and are committed together.
    source.StartTransaction();
    fids.forEach(layer::DeleteFeature);
    source.CommitTransaction();
    source.delete();
  }
}
