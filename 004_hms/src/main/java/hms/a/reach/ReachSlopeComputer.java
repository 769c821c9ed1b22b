package hms.a.reach;

import hms.model.data.grid.GridDefinition;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import tech.units.indriya.AbstractUnit;

/**
 * Computes the slope of a reach: the drop between the elevations under its two ends over its
 * length. The elevations are taken in the unit of the reach's coordinates, as BasinSlopeCalculator
 * takes them in the grid's.
 */
public class ReachSlopeComputer {

  /** Positions this close to a cell edge (in cells) count as on it. */
  private static final double EDGE_TOLERANCE = 1e-9;

  private final GridDefinition descriptor;
  private final double[] elevations;
  private final Geometry geometry;

  ReachSlopeComputer(ReachSlopeComputerBuilder builder) {
    this.descriptor = builder.descriptor;
    this.elevations = builder.elevations;
    this.geometry = builder.geometry;
  }

  /**
   * Creates a new {@link ReachSlopeComputerBuilder}.
   *
   * @return the builder
   */
  public static ReachSlopeComputerBuilder builder() {
    return new ReachSlopeComputerBuilder();
  }

  /**
   * Computes the slope. The drop is taken whichever way the line is digitized. A reach of no
   * length has slope 0; an end outside the grid gives NaN.
   *
   * @return the dimensionless slope
   */
  public ReachSlope compute() {
    Coordinate[] coordinates = geometry.getCoordinates();
    double length = geometry.getLength();
    double slope = 0;
    if (length > 0) {
      double drop = elevation(coordinates[0]) - elevation(coordinates[coordinates.length - 1]);
      slope = Math.abs(drop) / length;
    }
    return ReachSlope.create(slope, AbstractUnit.ONE);
  }

  private double elevation(Coordinate coordinate) {
    int index = cellIndex(descriptor, coordinate.x, coordinate.y);
    return index < 0 ? Double.NaN : elevations[index];
  }

  /**
   * The row-major index of the cell under a point. A point on a cell edge lies in the cell right of
   * or below it, but a point on the grid's right or bottom edge in the last cell.
   *
   * @param grid the grid
   * @param x the x of the point
   * @param y the y of the point
   * @return the index of its cell, or -1 when the point lies outside the grid
   */
  static int cellIndex(GridDefinition grid, double x, double y) {
    int column = cell((x - grid.getMinX()) / grid.getCellWidth(), grid.getColumns());
    int row = cell((y - grid.getMinY()) / grid.getCellHeight(), grid.getRows());
    return column < 0 || row < 0 ? -1 : row * grid.getColumns() + column;
  }

  private static int cell(double position, int count) {
    int cell = (int) Math.floor(position + EDGE_TOLERANCE);
    if (cell == count && position < count + EDGE_TOLERANCE) {
      cell = count - 1;
    }
    return cell >= 0 && cell < count ? cell : -1;
  }
}
