package hms.a.reach;

import hms.model.data.grid.GridDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.measure.Unit;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

/**
 * Computes the relief of a reach: the highest minus the lowest elevation of the grid cells the
 * reach runs through (a cell it only touches at a corner does not count).
 */
public class ReachReliefComputer {

  /** Pieces of a segment shorter than this (as a fraction of the segment) are skipped. */
  private static final double PIECE_TOLERANCE = 1e-12;

  private final GridDefinition descriptor;
  private final double[] elevations;
  private final Unit elevationUnits;
  private final Geometry geometry;

  ReachReliefComputer(ReachReliefComputerBuilder builder) {
    this.descriptor = builder.descriptor;
    this.elevations = builder.elevations;
    this.elevationUnits = builder.elevationUnits;
    this.geometry = builder.geometry;
  }

  /**
   * Creates a new {@link ReachReliefComputerBuilder}.
   *
   * @return the builder
   */
  public static ReachReliefComputerBuilder builder() {
    return new ReachReliefComputerBuilder();
  }

  /**
   * Computes the relief. Cells outside the grid and NaN elevations are left out; with none left
   * the relief is NaN. A reach of no length takes the cell under its point.
   *
   * @return the relief in the elevation units
   */
  public ReachRelief compute() {
    double[] range = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
    for (int i = 0; i < geometry.getNumGeometries(); i++) {
      Coordinate[] line = geometry.getGeometryN(i).getCoordinates();
      if (line.length > 0 && geometry.getGeometryN(i).getLength() == 0) {
        add(range, line[0].x, line[0].y);
      }
      for (int j = 1; j < line.length; j++) {
        addSegment(range, line[j - 1], line[j]);
      }
    }
    double relief = range[1] >= range[0] ? range[1] - range[0] : Double.NaN;
    return ReachRelief.create(relief, elevationUnits);
  }

  /**
   * Cuts the segment where it crosses a column or row edge; the middle of each piece lies inside
   * one cell the segment runs through.
   */
  private void addSegment(double[] range, Coordinate a, Coordinate b) {
    List<Double> cuts = new ArrayList<>();
    cuts.add(0.0);
    cuts.add(1.0);
    crossings(cuts, a.x, b.x, descriptor.getMinX(), descriptor.getCellWidth());
    crossings(cuts, a.y, b.y, descriptor.getMinY(), descriptor.getCellHeight());
    Collections.sort(cuts);
    for (int k = 1; k < cuts.size(); k++) {
      if (cuts.get(k) - cuts.get(k - 1) > PIECE_TOLERANCE) {
        double t = (cuts.get(k - 1) + cuts.get(k)) / 2;
        add(range, a.x + t * (b.x - a.x), a.y + t * (b.y - a.y));
      }
    }
  }

  /** Adds the fractions of the way from one value to the other where a cell edge is crossed. */
  private static void crossings(List<Double> cuts, double from, double to, double origin,
      double step) {
    double a = (from - origin) / step;
    double b = (to - origin) / step;
    for (double edge = Math.ceil(Math.min(a, b)); edge < Math.max(a, b); edge++) {
      cuts.add((edge - a) / (b - a));
    }
  }

  private void add(double[] range, double x, double y) {
    int index = ReachSlopeComputer.cellIndex(descriptor, x, y);
    if (index >= 0 && !Double.isNaN(elevations[index])) {
      range[0] = Math.min(range[0], elevations[index]);
      range[1] = Math.max(range[1], elevations[index]);
    }
  }
}
