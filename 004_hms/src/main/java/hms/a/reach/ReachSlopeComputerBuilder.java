package hms.a.reach;

import hms.model.data.grid.GridDefinition;

import org.locationtech.jts.geom.Geometry;

/** Builds a new {@link ReachSlopeComputer}. */
public class ReachSlopeComputerBuilder {

  GridDefinition descriptor;
  double[] elevations;
  Geometry geometry;

  /**
   * Provide the grid that places the elevations.
   *
   * @param descriptor the grid
   * @return the builder
   */
  public ReachSlopeComputerBuilder setDescriptor(GridDefinition descriptor) {
    this.descriptor = descriptor;
    return this;
  }

  /**
   * Provide the elevations, row-major and top row first.
   *
   * @param elevations the elevations
   * @return the builder
   */
  public ReachSlopeComputerBuilder setElevations(double[] elevations) {
    this.elevations = elevations;
    return this;
  }

  /**
   * Provide the reach line.
   *
   * @param geometry the reach line
   * @return the builder
   */
  public ReachSlopeComputerBuilder setGeometry(Geometry geometry) {
    this.geometry = geometry;
    return this;
  }

  /**
   * Builds a new {@link ReachSlopeComputer}.
   *
   * @return a new {@link ReachSlopeComputer}
   */
  public ReachSlopeComputer build() {
    if (descriptor == null || elevations == null || geometry == null) {
      throw new IllegalArgumentException("Grid, elevations and geometry must be provided");
    }
    return new ReachSlopeComputer(this);
  }
}
