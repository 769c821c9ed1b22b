package hms.a.reach;

import static hms.Messages.getString;

import javax.measure.Unit;

/** The slope of a reach: the drop between its ends over its length (dimensionless). */
public class ReachSlope implements Metric {

  private final double value;
  private final Unit unit;

  private ReachSlope(double value, Unit unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * Stores the value and unit as given, with no conversion or check.
   *
   * @param value the value
   * @param unit its unit
   * @return the reach slope
   */
  public static ReachSlope create(double value, Unit unit) {
    return new ReachSlope(value, unit);
  }

  /**
   * Returns the display name, looked up in Messages.
   *
   * @return the display name
   */
  public String getName() {
    return getString("ReachSlope");
  }

  @Override
  public double value() {
    return value;
  }

  @Override
  public Unit unit() {
    return unit;
  }
}
