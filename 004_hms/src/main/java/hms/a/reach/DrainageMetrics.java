package hms.a.reach;

import static hms.Messages.getString;

import java.util.logging.Logger;

import javax.measure.Unit;

/**
 * Immutable elongation ratio of a subbasin: the diameter of a circle with the basin's area
 * divided by the longest flowpath length.
 */
public class DrainageMetrics implements Metric {
    private static final Logger LOGGER = Logger.getLogger(DrainageMetrics.class.getName());

    private final double value;
    private final Unit unit;

    private DrainageMetrics(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Value and unit are stored as given, with no range or null check.
     */
    static DrainageMetrics of(double value, Unit unit) {
        return new DrainageMetrics(value, unit);
    }

    public String getName() {
        return getString("ElongationRatio");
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
