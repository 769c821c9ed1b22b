package hms.a.reach;

import static hms.Messages.getString;

import javax.measure.Unit;

/** The length of a reach along its line, in the unit of the reach's coordinates. */
public class ReachLength implements Metric {

  private final double value;
  private final Unit unit;

  private ReachLength(double value, Unit unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * Stores the value and unit as given, with no conversion or check.
   *
   * @param value the value
   * @param unit its unit
   * @return the reach length
   */
  public static ReachLength create(double value, Unit unit) {
    return new ReachLength(value, unit);
  }

  /**
   * Returns the display name, looked up in Messages.
   *
   * @return the display name
   */
  public String getName() {
    return getString("ReachLength");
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
