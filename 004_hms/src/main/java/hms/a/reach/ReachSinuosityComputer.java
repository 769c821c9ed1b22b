package hms.a.reach;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import tech.units.indriya.AbstractUnit;

/**
 * Computes the sinuosity of a reach: its length over the straight distance between its two ends.
 */
public class ReachSinuosityComputer {

  private final Geometry geometry;

  ReachSinuosityComputer(ReachSinuosityComputerBuilder builder) {
    this.geometry = builder.geometry;
  }

  /**
   * Creates a new {@link ReachSinuosityComputerBuilder}.
   *
   * @return the builder
   */
  public static ReachSinuosityComputerBuilder builder() {
    return new ReachSinuosityComputerBuilder();
  }

  /**
   * Computes the sinuosity; NaN when the ends meet (a closed or empty reach).
   *
   * @return the dimensionless sinuosity, 1 for a straight reach
   */
  public ReachSinuosity compute() {
    Coordinate[] coordinates = geometry.getCoordinates();
    double straight =
        coordinates.length == 0 ? 0 : coordinates[0].distance(coordinates[coordinates.length - 1]);
    double sinuosity = straight > 0 ? geometry.getLength() / straight : Double.NaN;
    return ReachSinuosity.create(sinuosity, AbstractUnit.ONE);
  }
}
