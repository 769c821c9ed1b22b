package hms.a.reach;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;

/**
 * Compares the reach names in the {@code name} field of the {@code reach2d} layer of an SQLite
 * feature file with the names of a list of reaches, as SubbasinNameValidator does for subbasins.
 */
public class ReachValidator {

  static {
    hms.LibraryLoader.load();
  }

  private final String featuresPath;
  private final List<Reach> reaches;

  ReachValidator(ReachValidatorBuilder builder) {
    this.featuresPath = builder.featuresPath;
    this.reaches = builder.reaches;
  }

  /**
   * Creates a new {@link ReachValidatorBuilder}.
   *
   * @return the builder
   */
  public static ReachValidatorBuilder builder() {
    return new ReachValidatorBuilder();
  }

  /**
   * Checks that the reaches cover exactly the reach names of the layer. A missing file or layer
   * has no names.
   *
   * @return true if the set of reach names equals the set of layer names
   */
  public boolean isValid() {
    Set layerNames = new HashSet();
    DataSource source = ogr.GetDriverByName("SQLITE").Open(featuresPath);
    if (source != null) {
      try {
        Layer layer = source.GetLayer("reach2d");
        for (Feature f = layer == null ? null : layer.GetNextFeature(); f != null;
            f = layer.GetNextFeature()) {
          layerNames.add(f.GetFieldAsString("name"));
          f.delete();
        }
      } finally {
        source.delete();
      }
    }

    Set reachNames = new HashSet();
    reaches.forEach(reach -> reachNames.add(reach.getName()));
    return reachNames.equals(layerNames);
  }
}
