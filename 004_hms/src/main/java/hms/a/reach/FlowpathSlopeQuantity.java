/*
 * An immutable value and unit pair for the longest flow path slope. create stores both exactly as
 * passed, and getName reads its label from the message bundle under LongestFlowpathSlope.
 */
package hms.a.reach;

import hms.Messages;

import java.util.logging.Logger;

import javax.measure.Unit;

public class FlowpathSlopeQuantity implements Measurement {

  private static final Logger LOGGER = Logger.getLogger(FlowpathSlopeQuantity.class.getName());

  private final double value;
  private final Unit unit;

  private FlowpathSlopeQuantity(double value, Unit unit) {
    this.value = value;
    this.unit = unit;
  }

  public static FlowpathSlopeQuantity create(double value, Unit unit) {
    return new FlowpathSlopeQuantity(value, unit);
  }

  public String getName() {
    return Messages.getString("LongestFlowpathSlope");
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
