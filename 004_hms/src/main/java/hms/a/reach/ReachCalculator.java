package hms.a.reach;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.gdal.ogr.DataSource;
import org.gdal.ogr.Feature;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogr;

/**
 * Computes the reach parameters of a flowline layer through {@link ReachLoader}. On resume, the
 * given reaches still in the layer are kept and only the features without one are computed.
 */
public class ReachCalculator {

  static {
    hms.LibraryLoader.load();
  }

  private final List<Reach> reaches;
  private final String featuresPath;
  private final String reachLayerId;
  private final String reachIdField;
  private final String elevationPath;
  private final Unit elevationUnits;
  private final SystemOfUnits targetUnits;
  private final boolean resume;
  private final PropertyChangeSupport changeSupport;

  ReachCalculator(ReachCalculatorBuilder builder) {
    this.reaches = builder.reaches;
    this.featuresPath = builder.featuresPath;
    this.reachLayerId = builder.reachLayerId;
    this.reachIdField = builder.reachIdField;
    this.elevationPath = builder.elevationPath;
    this.elevationUnits = builder.elevationUnits;
    this.targetUnits = builder.targetUnits;
    this.resume = builder.resume;
    this.changeSupport = new PropertyChangeSupport(this);
  }

  /**
   * Creates a new {@link ReachCalculatorBuilder}.
   *
   * @return the builder
   */
  public static ReachCalculatorBuilder builder() {
    return new ReachCalculatorBuilder();
  }

  /**
   * Computes the reaches. Without resume every lineal feature of the layer is computed. With
   * resume, the given reaches whose name is a value of the reach Id field are kept (the others
   * dropped), and the features whose Id has no reach are computed, selected by their name field
   * as ReachLoader filters.
   *
   * @return the kept and the computed reaches
   * @throws IllegalStateException when the layer cannot be opened
   */
  public List compute() {
    List result = new ArrayList();
    Set nameFilter = null;
    if (resume) {
      Set storedNames = new HashSet();
      reaches.forEach(reach -> storedNames.add(reach.getName()));
      Set layerIds = new HashSet();
      nameFilter = new HashSet();
      DataSource source = ogr.Open(featuresPath);
      Layer layer = source == null ? null : source.GetLayer(reachLayerId);
      try {
        if (layer == null) {
          throw new IllegalStateException("No layer " + reachLayerId + " in " + featuresPath);
        }
        for (Feature f = layer.GetNextFeature(); f != null; f = layer.GetNextFeature()) {
          String id = f.GetFieldAsString(reachIdField);
          layerIds.add(id);
          if (!storedNames.contains(id)) {
            nameFilter.add(f.GetFieldAsString("name"));
          }
          f.delete();
        }
      } finally {
        if (source != null) {
          source.delete();
        }
      }
      for (Reach reach : reaches) {
        if (layerIds.contains(reach.getName())) {
          result.add(reach);
        }
      }
      // An empty filter would make the loader compute every feature.
      if (nameFilter.isEmpty()) {
        return result;
      }
    }

    ReachLoader loader =
        ReachLoader.builder()
            .setFeaturesPath(featuresPath)
            .setReachLayerId(reachLayerId)
            .setReachIdField(reachIdField)
            .setDemPath(elevationPath)
            .setElevationUnits(elevationUnits)
            .setNameFilter(nameFilter)
            .setTargetUnits(targetUnits)
            .build();
    loader.addProgressListener(
        event -> {
          if (event.getPropertyName().equals("progress")) {
            changeSupport.firePropertyChange("progress", event.getOldValue(), event.getNewValue());
          }
        });
    result.addAll(loader.loadReaches());
    return result;
  }

  /**
   * Listens for progress events (percent of the features computed, from worker threads).
   *
   * @param listener the listener for progress events
   */
  public void addProgressListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }
}
