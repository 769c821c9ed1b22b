/*
 * Carries a relief ratio and its unit, returns both unchanged through the Metric accessors, and
 * looks up its display name in Messages under the ReliefRatio key.
 */
package hms.a.reach;

import static hms.Messages.getString;

import java.util.logging.Logger;

import javax.measure.Unit;

/**
 * Immutable relief ratio: basin relief divided by the longest flowpath length.
 */
public class ReliefRatio implements Metric {
    private static final Logger LOGGER = Logger.getLogger(ReliefRatio.class.getName());

    private final double value;
    private final Unit unit;

    private ReliefRatio(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Accepts any value, including NaN or a negative one, and any unit, even null, because nothing
     * is checked or converted before the constructor stores them.
     */
    public static ReliefRatio of(double value, Unit unit) {
        return new ReliefRatio(value, unit);
    }

    public String getName() {
        return getString("ReliefRatio");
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
