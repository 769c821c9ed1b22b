package hms.a.reach;

import static hms.Messages.getString;

import javax.measure.Unit;

/** The relief of a reach: the highest minus the lowest elevation along it, in the elevation unit. */
public class ReachRelief implements Metric {

  private final double value;
  private final Unit unit;

  private ReachRelief(double value, Unit unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * Stores the value and unit as given, with no conversion or check.
   *
   * @param value the value
   * @param unit its unit
   * @return the reach relief
   */
  public static ReachRelief create(double value, Unit unit) {
    return new ReachRelief(value, unit);
  }

  /**
   * Returns the display name, looked up in Messages.
   *
   * @return the display name
   */
  public String getName() {
    return getString("ReachRelief");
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
