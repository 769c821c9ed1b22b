package hms.a.reach;

import java.util.List;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

/** Builds a new {@link ReachCalculator}. */
public class ReachCalculatorBuilder {

  List<Reach> reaches;
  String featuresPath;
  String reachLayerId;
  String reachIdField;
  String elevationPath;
  Unit elevationUnits;
  SystemOfUnits targetUnits;
  boolean resume;

  /**
   * Provide the reaches already computed, which a resume keeps.
   *
   * @param reaches a {@code List} of {@link Reach}
   * @return the builder
   */
  public ReachCalculatorBuilder setReaches(List<Reach> reaches) {
    this.reaches = reaches;
    return this;
  }

  /**
   * Provide the flowline features path.
   *
   * @param featuresPath the flowline features path
   * @return the builder
   */
  public ReachCalculatorBuilder setFeaturesPath(String featuresPath) {
    this.featuresPath = featuresPath;
    return this;
  }

  /**
   * The layer Id of the flowline features.
   *
   * @param reachLayerId the flowline layer Id
   * @return the builder
   */
  public ReachCalculatorBuilder setReachLayerId(String reachLayerId) {
    this.reachLayerId = reachLayerId;
    return this;
  }

  /**
   * The field of the reach names.
   *
   * @param reachIdField the reach name field
   * @return the builder
   */
  public ReachCalculatorBuilder setReachIdField(String reachIdField) {
    this.reachIdField = reachIdField;
    return this;
  }

  /**
   * The path to the DEM file.
   *
   * @param elevationPath the DEM path
   * @return the builder
   */
  public ReachCalculatorBuilder setElevationPath(String elevationPath) {
    this.elevationPath = elevationPath;
    return this;
  }

  /**
   * The units of the elevation data.
   *
   * @param elevationUnits the elevation units
   * @return the builder
   */
  public ReachCalculatorBuilder setElevationUnits(Unit elevationUnits) {
    this.elevationUnits = elevationUnits;
    return this;
  }

  /**
   * The target units of the parameters.
   *
   * @param targetUnits the target units
   * @return the builder
   */
  public ReachCalculatorBuilder setTargetUnits(SystemOfUnits targetUnits) {
    this.targetUnits = targetUnits;
    return this;
  }

  /**
   * Whether to keep the given reaches and compute only the missing ones.
   *
   * @param resume whether to resume
   * @return the builder
   */
  public ReachCalculatorBuilder setResume(boolean resume) {
    this.resume = resume;
    return this;
  }

  /**
   * Builds a new {@link ReachCalculator}.
   *
   * @return a new {@link ReachCalculator}
   */
  public ReachCalculator build() {
    if (reaches == null) {
      throw new IllegalArgumentException("Reaches must be provided");
    }

    if (featuresPath == null || reachLayerId == null || reachIdField == null) {
      throw new IllegalArgumentException("Features path, reach layer and field must be provided");
    }

    if (elevationPath == null || elevationUnits == null) {
      throw new IllegalArgumentException("Elevation raster and units must be provided");
    }

    return new ReachCalculator(this);
  }
}
