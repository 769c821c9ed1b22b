package hms.a.reach;

import hms.geo.reach.store.ReachReader;
import hms.geo.reach.store.ReachWriter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

/**
 * Loads and computes reach data for creating parameters.
 *
 * <p>This class is used to facilitate most of the heavy-lifting of loading and computing reaches.
 */
public class ReachDataset {

  private static final Logger LOGGER = Logger.getLogger(ReachDataset.class.getName());

  private final String featuresPath;
  private final String reachLayerId;
  private final String reachIdField;
  private final String elevationPath;
  private final Unit elevationUnits;
  private final String flowDirectionPath;
  private final SystemOfUnits targetUnits;
  private final ReentrantLock computeLock;
  private final ReentrantLock checkLock;
  private final ReentrantLock saveLock;

  /**
   * Keyed by reach name, so a later reach with the same name replaces the earlier one.
   */
  private final Map reaches;

  private final PropertyChangeSupport changeSupport;

  ReachDataset(ReachDatasetBuilder builder) {
    this.featuresPath = builder.featuresPath;
    this.reachLayerId = builder.reachLayerId;
    this.reachIdField = builder.reachIdField;
    this.elevationPath = builder.elevationPath;
    this.elevationUnits = builder.elevationUnits;
    this.flowDirectionPath = builder.flowDirectionPath;
    this.targetUnits = builder.targetUnits;

    // Reaches already stored at the features path are loaded as soon as the dataset is built.
    List<Reach> reachList = ReachReader.builder().setFeaturesPath(featuresPath).build().read();
    this.reaches = Collections.synchronizedMap(new HashMap());
    reachList.forEach(reach -> reaches.put(reach.getName(), reach));

    this.computeLock = new ReentrantLock();
    this.checkLock = new ReentrantLock();
    this.saveLock = new ReentrantLock();
    this.changeSupport = new PropertyChangeSupport(this);
  }

  /**
   * Creates a new {@code ReachDatasetBuilder}.
   *
   * @return a new {@code ReachDatasetBuilder}
   */
  public static ReachDatasetBuilder builder() {
    return new ReachDatasetBuilder();
  }

  /**
   * Returns a {@code List} of valid {@link Reach Reaches} for the dataset.
   *
   * <p>This method is a safe way to get the reach parameter information. It first checks if the
   * provided features are valid and will compute them if they are not. If the provided reach
   * information is valid, it will simply return what it already has.
   *
   * @return a {@code List} of valid reach parameter information
   */
  public List getReaches() {
    // An invalid set triggers a full recompute, not a resume.
    if (!isValid()) {
      computeReaches(false);
    }

    // Returns a copy, so callers cannot change the internal map through it.
    return new ArrayList(reaches.values());
  }

  /**
   * Computes {@link Reach Reaches} for the dataset.
   *
   * <p>Computing the reaches is an expensive operation. Nothing is computed if the provided
   * flowline dataset does not exist or if not all valid inputs are provided ({@code
   * !elevationPath.isEmpty() && !flowDirectionPath.isEmpty()}). Exceptions raised during the
   * computation are logged.
   *
   * @param resume whether or not to resume from any existing reaches
   * @return a {@code List} of valid or empty reach parameters.
   */
  public List computeReaches(boolean resume) {
    // Empty elevation or flow direction paths skip the computation, because the builder rejects
    // only null.
    if (!Files.exists(Paths.get(featuresPath))
        || elevationPath.isEmpty()
        || flowDirectionPath.isEmpty()) {
      return Collections.emptyList();
    }

    // Only one computation runs at a time.
    computeLock.lock();
    try {
      ReachCalculator computation =
          ReachCalculator.builder()
              .setReaches(new ArrayList(reaches.values()))
              .setFeaturesPath(featuresPath)
              .setReachLayerId(reachLayerId)
              .setReachIdField(reachIdField)
              .setElevationPath(elevationPath)
              .setElevationUnits(elevationUnits)
              .setTargetUnits(targetUnits)
              .setResume(resume)
              .build();

      // Pass up updated progress
      computation.addProgressListener(
          event -> {
            // Only progress events are forwarded, with their values unchanged.
            if (event.getPropertyName().equals("progress")) {
              changeSupport.firePropertyChange(
                  "progress", event.getOldValue(), event.getNewValue());
            }
          });

      // The calculator already holds a copy of the previous reaches, which it needs for resume. The
      // map is replaced only when compute succeeds.
      List<Reach> computed = computation.compute();
      synchronized (reaches) {
        reaches.clear();
        computed.forEach(reach -> reaches.put(reach.getName(), reach));
      }
    } catch (Exception computeException) {
      // Failures are logged, not rethrown. The method then returns whatever the map holds.
      LOGGER.log(Level.SEVERE, computeException, computeException::getMessage);
    } finally {
      computeLock.unlock();
    }

    return new ArrayList(reaches.values());
  }

  /**
   * Checks whether the current reach parameters are valid.
   *
   * <p>If the parameters are valid then it will return {@code true}. Otherwise it will return
   * {@code false}. No computation is done here.
   *
   * @return the validity of the parameters
   */
  public boolean isValid() {
    // Validation runs on a snapshot of the map.
    List reachList = new ArrayList(reaches.values());
    checkLock.lock();
    try {
      return ReachValidator.builder()
          .setFeaturesPath(featuresPath)
          .setReaches(reachList)
          .build()
          .isValid();
    } finally {
      checkLock.unlock();
    }
  }

  /**
   * Add new reaches to the internal reach dataset.
   *
   * @param reaches a {@code List} of {@link Reach} parameters
   */
  public void addReaches(List<Reach> reaches) {
    // An existing reach with the same name is replaced.
    reaches.forEach(reach -> this.reaches.put(reach.getName(), reach));
  }

  /** Saves the current reach parameters to the data source. */
  public void save() {
    // Writes a snapshot of the current reaches.
    saveLock.lock();
    try {
      ReachWriter.builder()
          .setFeaturesPath(featuresPath)
          .setReaches(new ArrayList(reaches.values()))
          .build()
          .write();
    } finally {
      saveLock.unlock();
    }
  }

  /**
   * Listens for the progress events re-fired from the computation.
   *
   * @param listener the listener for progress events
   */
  public void addProgressListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Equality uses only the configuration fields, not the loaded reaches. The builder rejects null
   * for each of them, so no null checks are needed here.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReachDataset other = (ReachDataset) o;
    return featuresPath.equals(other.featuresPath)
        && reachLayerId.equals(other.reachLayerId)
        && reachIdField.equals(other.reachIdField)
        && elevationPath.equals(other.elevationPath)
        && elevationUnits.equals(other.elevationUnits)
        && flowDirectionPath.equals(other.flowDirectionPath)
        && targetUnits.equals(other.targetUnits);
  }

  /**
   * Hashes the same fields that equals compares.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
        featuresPath,
        reachLayerId,
        reachIdField,
        elevationPath,
        elevationUnits,
        flowDirectionPath,
        targetUnits);
  }
}
