/*
 * Holds a mean basin slope as an immutable value and unit pair that Metric can read or convert.
 * The constructor is private, so of() is the only way to make one. getName reads its label from
 * the message bundle under the key BasinSlope.
 */
package hms.a.reach;

import static hms.Messages.getString;

import java.util.logging.Logger;

import javax.measure.Unit;

public class BasinSlope implements Metric {

    private static final Logger LOGGER = Logger.getLogger(BasinSlope.class.getName());

    private final double value;
    private final Unit unit;

    private BasinSlope(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static BasinSlope of(double value, Unit unit) {
        return new BasinSlope(value, unit);
    }

    public String getName() {
        return getString("BasinSlope");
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
