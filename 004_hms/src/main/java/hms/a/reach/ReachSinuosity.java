package hms.a.reach;

import static hms.Messages.getString;

import javax.measure.Unit;

/** The sinuosity of a reach: its length over the straight distance between its ends (dimensionless). */
public class ReachSinuosity implements Metric {

  private final double value;
  private final Unit unit;

  private ReachSinuosity(double value, Unit unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * Stores the value and unit as given, with no conversion or check.
   *
   * @param value the value
   * @param unit its unit
   * @return the reach sinuosity
   */
  public static ReachSinuosity create(double value, Unit unit) {
    return new ReachSinuosity(value, unit);
  }

  /**
   * Returns the display name, looked up in Messages.
   *
   * @return the display name
   */
  public String getName() {
    return getString("ReachSinuosity");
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
