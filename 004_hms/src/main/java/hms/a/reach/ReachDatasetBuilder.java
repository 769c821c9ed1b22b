package hms.a.reach;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

/** Builds a new {@link ReachDataset} */
public class ReachDatasetBuilder {

  /**
   * build requires every field. equals and hashCode in ReachDataset rely on them being non-null.
   */
  String featuresPath;
  String reachLayerId;
  String reachIdField;
  String elevationPath;
  Unit elevationUnits;
  String flowDirectionPath;
  SystemOfUnits targetUnits;

  /**
   * The path to the flowline features.
   *
   * <p>There is a safeguard in {@link ReachDataset} to prevent processing of paths that do not
   * exist.
   *
   * @param featuresPath path to the flowline features
   * @return the builder
   */
  public ReachDatasetBuilder setFeaturesPath(String featuresPath) {
    this.featuresPath = featuresPath;
    return this;
  }

  /**
   * The Id of the flowline features layer in the document.
   *
   * @param reachLayerId the flowline features layer id
   * @return the builder
   */
  public ReachDatasetBuilder setReachLayerId(String reachLayerId) {
    this.reachLayerId = reachLayerId;
    return this;
  }

  /**
   * The field of the reach names.
   *
   * <p>The field will have the reach name as its value.
   *
   * @param reachIdField the flowline feature layer reach name field
   * @return the builder
   */
  public ReachDatasetBuilder setReachIdField(String reachIdField) {
    this.reachIdField = reachIdField;
    return this;
  }

  /**
   * Provides the path to the elevation file.
   *
   * <p>There is a safeguard in {@link ReachDataset} to prevent processing of an empty path.
   *
   * @param elevationPath the path to the elevation file
   * @return the builder
   */
  public ReachDatasetBuilder setElevationPath(String elevationPath) {
    this.elevationPath = elevationPath;
    return this;
  }

  /**
   * The units of the elevation data.
   *
   * @param elevationUnits the unit of the elevation data
   * @return the builder
   */
  public ReachDatasetBuilder setElevationUnits(Unit elevationUnits) {
    this.elevationUnits = elevationUnits;
    return this;
  }

  /**
   * The path to the flow direction file.
   *
   * <p>There is a safeguard in {@link ReachDataset} to prevent processing of an empty path.
   *
   * @param flowDirectionPath the path to the flow direction data
   * @return the builder
   */
  public ReachDatasetBuilder setFlowDirectionPath(String flowDirectionPath) {
    this.flowDirectionPath = flowDirectionPath;
    return this;
  }

  /**
   * Provides the target units for the parameters.
   *
   * @param targetUnits the target units
   * @return the builder
   */
  public ReachDatasetBuilder setTargetUnits(SystemOfUnits targetUnits) {
    this.targetUnits = targetUnits;
    return this;
  }

  /**
   * Builds the new {@link ReachDataset}.
   *
   * @return the new {@link ReachDataset}
   */
  public ReachDataset build() {
    // Only null is rejected. An empty elevation or flow direction path passes here and makes
    // computeReaches return an empty list. A features path to a file that does not exist also
    // passes.
    if (featuresPath == null) {
      throw new IllegalArgumentException("Path to features must be provided");
    }

    if (reachLayerId == null) {
      throw new IllegalArgumentException("Reach layer Id must be provided");
    }

    if (reachIdField == null) {
      throw new IllegalArgumentException("Reach field Id must be provided");
    }

    if (elevationPath == null) {
      throw new IllegalArgumentException("Path to elevation raster must be provided");
    }

    if (elevationUnits == null) {
      throw new IllegalArgumentException("Elevation units must be provided");
    }

    if (flowDirectionPath == null) {
      throw new IllegalArgumentException("Path to flow direction raster must be provided");
    }

    if (targetUnits == null) {
      throw new IllegalArgumentException("Target units must be provided");
    }

    // The ReachDataset constructor reads any existing reaches from featuresPath immediately.
    return new ReachDataset(this);
  }
}
