package hms.a.reach;

import hms.model.data.grid.GridDefinition;

import javax.measure.Unit;

import org.locationtech.jts.geom.Geometry;

/** Builds a new {@link ReachReliefComputer}. */
public class ReachReliefComputerBuilder {

  GridDefinition descriptor;
  double[] elevations;
  Unit elevationUnits;
  Geometry geometry;

  /**
   * Provide the grid that places the elevations.
   *
   * @param descriptor the grid
   * @return the builder
   */
  public ReachReliefComputerBuilder setDescriptor(GridDefinition descriptor) {
    this.descriptor = descriptor;
    return this;
  }

  /**
   * Provide the elevations, row-major and top row first.
   *
   * @param elevations the elevations
   * @return the builder
   */
  public ReachReliefComputerBuilder setElevations(double[] elevations) {
    this.elevations = elevations;
    return this;
  }

  /**
   * The units of the elevations, and so of the relief.
   *
   * @param elevationUnits the elevation units
   * @return the builder
   */
  public ReachReliefComputerBuilder setElevationUnits(Unit elevationUnits) {
    this.elevationUnits = elevationUnits;
    return this;
  }

  /**
   * Provide the reach line.
   *
   * @param geometry the reach line
   * @return the builder
   */
  public ReachReliefComputerBuilder setGeometry(Geometry geometry) {
    this.geometry = geometry;
    return this;
  }

  /**
   * Builds a new {@link ReachReliefComputer}.
   *
   * @return a new {@link ReachReliefComputer}
   */
  public ReachReliefComputer build() {
    if (descriptor == null || elevations == null || elevationUnits == null || geometry == null) {
      throw new IllegalArgumentException("Grid, elevations, units and geometry must be provided");
    }
    return new ReachReliefComputer(this);
  }
}
