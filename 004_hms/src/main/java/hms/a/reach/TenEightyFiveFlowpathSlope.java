/*
 * Holds a 10-85 flowpath slope as an immutable value and unit pair that Metric can read or
 * convert. The constructor is private, so of() is the only way to make one. getName reads its
 * label from the message bundle under the key TenEightyFiveFlowpathSlope.
 */
package hms.a.reach;

import static hms.Messages.getString;

import java.util.logging.Logger;

import javax.measure.Unit;

public class TenEightyFiveFlowpathSlope implements Metric {
    private static final Logger LOGGER = Logger.getLogger(TenEightyFiveFlowpathSlope.class.getName());

    private final double value;
    private final Unit unit;

    private TenEightyFiveFlowpathSlope(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static TenEightyFiveFlowpathSlope of(double value, Unit unit) {
        return new TenEightyFiveFlowpathSlope(value, unit);
    }

    public String getName() {
        return getString("TenEightyFiveFlowpathSlope");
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
