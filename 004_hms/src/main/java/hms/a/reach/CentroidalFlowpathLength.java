/*
 * Holds a centroidal flowpath length as an immutable value and unit pair that Metric can read or
 * convert. The constructor is private, so of() is the only way to make one. getName reads its
 * label from the message bundle under the key CentroidalFlowpathLength.
 */
package hms.a.reach;

import static hms.Messages.getString;

import java.util.logging.Logger;

import javax.measure.Unit;

public class CentroidalFlowpathLength implements Metric {
    private static final Logger LOGGER = Logger.getLogger(BasinRelief.class.getName());

    private final double value;
    private final Unit unit;

    private CentroidalFlowpathLength(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static CentroidalFlowpathLength of(double value, Unit unit) {
        return new CentroidalFlowpathLength(value, unit);
    }

    public String getName() {
        return getString("CentroidalFlowpathLength");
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
