package hms.a.reach;

import hms.model.data.grid.GridDefinition;

import org.locationtech.jts.geom.Geometry;

/** Builds a new {@link ReachSinuosityComputer}. */
public class ReachSinuosityComputerBuilder {

  Geometry geometry;
  /**
   * Taken like the other reach computers take it; a ratio of two lengths in the reach's own
   * coordinates needs no grid, so the computer does not read it.
   */
  GridDefinition descriptor;

  /**
   * Provide the reach line.
   *
   * @param geometry the reach line
   * @return the builder
   */
  public ReachSinuosityComputerBuilder setGeometry(Geometry geometry) {
    this.geometry = geometry;
    return this;
  }

  /**
   * Provide the grid under the reach.
   *
   * @param descriptor the grid
   * @return the builder
   */
  public ReachSinuosityComputerBuilder setDescriptor(GridDefinition descriptor) {
    this.descriptor = descriptor;
    return this;
  }

  /**
   * Builds a new {@link ReachSinuosityComputer}.
   *
   * @return a new {@link ReachSinuosityComputer}
   */
  public ReachSinuosityComputer build() {
    if (geometry == null) {
      throw new IllegalArgumentException("Reach geometry must be provided");
    }
    return new ReachSinuosityComputer(this);
  }
}
