/*
 * Holds a drainage density as an immutable value and unit pair that Metric can read or convert.
 * The constructor is private, so of() is the only way to make one. getName reads its label from
 * the message bundle under the key DrainageDensity.
 */
package hms.a.reach;

import static hms.Messages.getString;

import java.util.logging.Logger;

import javax.measure.Unit;

public class DrainageDensity implements Metric{
    private static final Logger LOGGER = Logger.getLogger(DrainageDensity.class.getName());

    private final double value;
    private final Unit unit;

    private DrainageDensity(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static DrainageDensity of(double value, Unit unit) {
        return new DrainageDensity(value, unit);
    }

    public String getName() {
        return getString("DrainageDensity");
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
