/*
 * Turns the line features of a vector layer into Reach objects using a DEM. loadReaches first
 * collects the ids of the features to process, optionally filtered by name. It then reads the
 * whole DEM once, builds a ReachFeature for each lineal geometry with the elevation grid clipped
 * to that geometry's envelope, and releases the vector source. The ReachFeatures are converted to
 * reaches on a parallel stream, and each conversion's progress event becomes an overall percentage
 * fired to this loader's listeners. doneCount and totalCount are shared across the parallel
 * workers, which is why they are atomic.
 */
package hms.a.reach;

import hms.geo.GeometryConverter;
import hms.geo.grid.ElevationGrid;
import hms.geo.grid.GridClipper;
import hms.model.data.grid.GridDefinition;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.gdal.gdal.Band;
import org.gdal.gdal.Dataset;
import org.gdal.gdal.gdal;
import org.gdal.gdalconst.gdalconstConstants;
import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Lineal;

/** Loads in reaches and elevations */
public class ReachLoader {

  static {
    // Native libraries are initialized once when the class loads, before any GDAL or OGR call.
    hms.LibraryLoader.initialize();
  }

  private final String featuresPath;
  private final String reachLayerId;
  private final String reachIdField;
  private final String demPath;
  private final Unit elevationUnits;
  private Set nameFilter;
  private final SystemOfUnits targetUnits;
  private final PropertyChangeSupport changeSupport;
  /**
   * Both counters advance once per finished reach; totalCount supplies the old percentage and
   * doneCount the new one.
   */
  private final AtomicInteger doneCount;
  private final AtomicInteger totalCount;

  ReachLoader(ReachLoaderBuilder builder) {
    this.featuresPath = builder.featuresPath;
    this.reachLayerId = builder.reachLayerId;
    this.reachIdField = builder.reachIdField;
    this.demPath = builder.demPath;
    this.elevationUnits = builder.elevationUnits;
    this.nameFilter = builder.nameFilter;
    this.targetUnits = builder.targetUnits;
    this.changeSupport = new PropertyChangeSupport(this);
    this.doneCount = new AtomicInteger();
    this.totalCount = new AtomicInteger();
  }

  /**
   * Creates a new {@link ReachLoaderBuilder} for building a {@link ReachLoader} object.
   *
   * @return a new {@link ReachLoaderBuilder} object
   */
  public static ReachLoaderBuilder builder() {
    return new ReachLoaderBuilder();
  }

  /**
   * Loads {@link Reach} parameters from the flowline layer and DEM.
   *
   * @return a new {@link Reach} parameters
   */
  public List loadReaches() {
    // ogr.Open without an update flag opens the source read-only, and the layer is looked up by
    // the configured id.
    DataSource source = ogr.Open(featuresPath);
    Layer layer = source.GetLayer(reachLayerId);

    // A set means each feature is processed at most once; its iteration order is undefined, so
    // reaches do not follow layer order.
    Set<Long> featureIds = new HashSet<>();
    Feature feature = layer.GetNextFeature();
    // A null or empty filter selects every feature. The filter is matched against the field
    // literally named name, while the reach name below comes from reachIdField.
    if (nameFilter != null && !nameFilter.isEmpty()) {
      while (feature != null) {
        if (nameFilter.contains(feature.GetFieldAsString("name"))) {
          featureIds.add(feature.GetFID());
        }

        // Each feature is released as soon as its id is read, since only the ids are kept.
        feature.delete();
        feature = layer.GetNextFeature();
      }
    } else {
      while (feature != null) {
        featureIds.add(feature.GetFID());
        feature.delete();
        feature = layer.GetNextFeature();
      }
    }

    // maxCount is the denominator for every progress percentage.
    int maxCount = featureIds.size();
    // The whole DEM is read into memory once; each reach then receives the result of clipping that
    // grid to its own envelope.
    ElevationGrid elevationGrid = readElevationGrid();
    String projection = layer.GetSpatialRef().ExportToWkt();
    List<ReachFeature> featureList = new ArrayList<>();
    for (Long featureId : featureIds) {
      Feature layerFeature = layer.GetFeature(featureId);
      String name = layerFeature.GetFieldAsString(reachIdField);
      // requireNonNull throws a NullPointerException if the conversion yields null, which aborts
      // the whole load.
      Geometry geometry =
          Objects.requireNonNull(GeometryConverter.toJts(layerFeature.GetGeometryRef()));

      // Non-lineal geometries, such as polygons or points, get no ReachFeature and produce no
      // reach.
      if (geometry instanceof Lineal) {
        ElevationGrid reachGrid =
            GridClipper.clip(elevationGrid, geometry.getEnvelopeInternal());

        ReachFeature reachFeature =
            ReachFeature.builder()
                .setFid(layerFeature.GetFID())
                .setName(name)
                .setElevationGrid(reachGrid)
                .setElevationUnits(elevationUnits)
                .setGeometry(geometry)
                .setProjection(projection)
                .setTargetUnits(targetUnits)
                .build();

        featureList.add(reachFeature);
      }
      layerFeature.delete();
    }

    // Cleanup
    layer.delete();
    source.delete();

    // Filled from a parallel stream
    List reachList = Collections.synchronizedList(new ArrayList());
    // Each listener is attached before toReach runs, because toReach fires its single progress
    // event at the end of its work.
    featureList
        .parallelStream()
        .forEach(
            reachFeature -> {
              reachFeature.addProgressListener(
                  event -> {
                    if (event.getSource() instanceof ReachFeature
                        && event.getPropertyName().equals("progress")) {
                      // For example, with maxCount 4 the first event reads totalCount 0 and sets
                      // doneCount to 1, so it fires 0 to 25; the fourth fires 75 to 100. The float
                      // cast keeps the division from truncating to zero before the multiply by
                      // 100.
                      int oldProgress = (int) ((float) totalCount.getAndIncrement() / maxCount * 100);
                      int newProgress = (int) ((float) doneCount.incrementAndGet() / maxCount * 100);
                      // PropertyChangeSupport drops an event whose old and new values are equal,
                      // so with many reaches a step that leaves the rounded percentage unchanged
                      // is not seen by listeners.
                      changeSupport.firePropertyChange("progress", oldProgress, newProgress);
                    }
                  });
              Reach reach = reachFeature.toReach();
              reachList.add(reach);
            });

    // Entries are in the completion order of the parallel workers, not in feature order.
    return reachList;
  }

  private ElevationGrid readElevationGrid() {
    Dataset dataset = gdal.Open(demPath);
    double[] transform = dataset.GetGeoTransform();
    // GDAL geotransform layout: indexes 0 and 3 are the top-left origin, 1 is the pixel width and
    // 5 the pixel height, which is negative for north-up rasters.
    double longitudeStep = transform[1];
    double latitudeStep = transform[5];
    double longitudeOrigin = transform[0];
    double latitudeOrigin = transform[3];
    int columnCount = dataset.GetRasterXSize();
    int rowCount = dataset.GetRasterYSize();
    String projection = dataset.GetProjection();
    // Only the first band is read.
    Band band = dataset.GetRasterBand(1);
    // Values are stored row by row, so a raster of 3 columns and 2 rows gives 6 values, with row r
    // and column c at index r * 3 + c. The product rowCount * columnCount must fit in an int.
    double[] elevations = new double[rowCount * columnCount];
    // Values are read as 64-bit floats whatever the band's stored type.
    band.ReadRaster(0, 0, columnCount, rowCount, gdalconstConstants.GDT_Float64, elevations);

    // Cleanup
    band.delete();
    // The handles are released here because the pixel values already sit in the Java array and the
    // metadata in local variables.
    dataset.delete();

    GridDefinition descriptor =
        GridDefinition.builder()
            .setLongitudeOrigin(longitudeOrigin)
            .setLatitudeOrigin(latitudeOrigin)
            .setLongitudeStep(longitudeStep)
            .setLatitudeStep(latitudeStep)
            .setColumnCount(columnCount)
            .setRowCount(rowCount)
            .setProjection(projection)
            .build();

    return ElevationGrid.builder().grid(descriptor).values(elevations).build();
  }

  /**
   * Listens for progress events.
   *
   * @param listener the listener for progress events
   */
  public void addProgressListener(PropertyChangeListener listener) {
    this.changeSupport.addPropertyChangeListener(listener);
  }
}
