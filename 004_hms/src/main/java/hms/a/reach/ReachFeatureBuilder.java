package hms.a.reach;

import hms.geo.grid.ElevationGrid;
import hms.model.data.grid.GridDefinition;

import javax.measure.Unit;
import javax.measure.spi.SystemOfUnits;

import org.locationtech.jts.geom.Geometry;

/** Builds a new {@link ReachFeature}. */
public class ReachFeatureBuilder {

  long fid;
  String name;
  GridDefinition descriptor;
  double[] elevations;
  Unit elevationUnits;
  Geometry geometry;
  String projection;
  SystemOfUnits targetUnits;

  /**
   * Provide the feature Id of the reach.
   *
   * @param fid the feature Id
   * @return the builder
   */
  public ReachFeatureBuilder setFid(long fid) {
    this.fid = fid;
    return this;
  }

  /**
   * Provide the name of the reach.
   *
   * @param name the name of the reach
   * @return the builder
   */
  public ReachFeatureBuilder setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Provide the elevations under the reach, with the grid that places them.
   *
   * @param elevationGrid the (clipped) elevation grid
   * @return the builder
   */
  public ReachFeatureBuilder setElevationGrid(ElevationGrid elevationGrid) {
    this.descriptor = elevationGrid.definition();
    this.elevations = elevationGrid.values();
    return this;
  }

  /**
   * The units of the elevation data.
   *
   * @param elevationUnits the units of the elevations
   * @return the builder
   */
  public ReachFeatureBuilder setElevationUnits(Unit elevationUnits) {
    this.elevationUnits = elevationUnits;
    return this;
  }

  /**
   * Provide the line of the reach, in the coordinates of the elevation grid.
   *
   * @param geometry the reach line
   * @return the builder
   */
  public ReachFeatureBuilder setGeometry(Geometry geometry) {
    this.geometry = geometry;
    return this;
  }

  /**
   * Provide the projection WKT of the reach line; its linear unit is the unit of the length.
   *
   * @param projection the projection WKT
   * @return the builder
   */
  public ReachFeatureBuilder setProjection(String projection) {
    this.projection = projection;
    return this;
  }

  /**
   * The target units of the parameters.
   *
   * @param targetUnits the target units
   * @return the builder
   */
  public ReachFeatureBuilder setTargetUnits(SystemOfUnits targetUnits) {
    this.targetUnits = targetUnits;
    return this;
  }

  /**
   * Builds a new {@link ReachFeature}. The fid and name are checked later, by the Reach it makes.
   *
   * @return a new {@link ReachFeature}
   */
  public ReachFeature build() {
    if (geometry == null) {
      throw new IllegalArgumentException("Reach geometry must be provided");
    }

    if (descriptor == null || elevations == null) {
      throw new IllegalArgumentException("Elevation grid must be provided");
    }

    if (elevationUnits == null) {
      throw new IllegalArgumentException("Elevation units must be provided");
    }

    return new ReachFeature(this);
  }
}
