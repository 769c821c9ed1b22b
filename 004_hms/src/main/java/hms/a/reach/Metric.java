/*
 * Gives every metric a value with its unit. convertTo turns that value into any commensurable unit
 * through the unit's converter.
 */
package hms.a.reach;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.measure.IncommensurableException;
import javax.measure.Unit;

public interface Metric {
    double value();

    Unit unit();

    default double convertTo(Unit targetUnit) {
        try {
            return unit().getConverterToAny(targetUnit).convert(value());
        } catch (IncommensurableException e) {
            Logger.getLogger(Metric.class.getName()).log(Level.SEVERE, e, e::getMessage);
            return Double.NaN;
        }
    }
}
