/*
 * An immutable value and unit pair for the longest flow path length, whose display name comes from
 * the message bundle.
 */
package hms.a.reach;

import hms.Messages;

import java.util.logging.Logger;

import javax.measure.Unit;

/** A wrapper for the length of the longest flow path */
public class FlowpathLengthQuantity implements Measurement {

  private static final Logger LOGGER = Logger.getLogger(BasinRelief.class.getName());

  private final double value;
  private final Unit unit;

  private FlowpathLengthQuantity(double value, Unit unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * Static factory that stores the value and unit exactly as passed.
   */
  public static FlowpathLengthQuantity create(double value, Unit unit) {
    return new FlowpathLengthQuantity(value, unit);
  }

  /**
   * The name is looked up under the key LongestFlowpathLength on each call.
   */
  public String getName() {
    return Messages.getString("LongestFlowpathLength");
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
