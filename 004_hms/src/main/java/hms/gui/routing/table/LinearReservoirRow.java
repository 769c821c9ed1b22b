package hms.gui.routing.table;

import hms.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One subbasin's row of the linear-reservoir baseflow table: the number of groundwater layers, the
 * initial type, and per layer the initial flow, initial flow per area, fraction, routing coefficient
 * (as typed text) and number of reservoirs. A value is modified when it differs from the one the row
 * was made with.
 */
public class LinearReservoirRow {
    private final String subbasin;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Object> initial = new HashMap<>();

    /**
     * A row of one layer, initial type discharge, empty texts and one reservoir per layer.
     *
     * @param subbasin the subbasin's name
     */
    public LinearReservoirRow(String subbasin) {
        this.subbasin = subbasin;
        values.put("layers", 1);
        values.put("initialType", Messages.get("Global_LinRes_InitialType_Flow"));
        for (int n = 1; n <= 3; n++) {
            for (String name : new String[]{"initialFlow", "initialRate", "fraction", "coefficient"}) {
                values.put(name + n, "");
            }
            values.put("steps" + n, 1);
        }
        initial.putAll(values);
    }

    private Object get(String name) {
        return values.get(name);
    }

    private void set(String name, Object value) {
        values.put(name, value);
    }

    private boolean modified(String name) {
        return !Objects.equals(values.get(name), initial.get(name));
    }

    /** @return the name of the subbasin */
    public String getSubbasin() { return subbasin; }

    /** Number of groundwater layers, 1 to 3; each value has a getter, a setter and a modified flag. */
    public Integer getLayers() { return (Integer) get("layers"); }
    public void setLayers(Integer layers) { set("layers", layers); }
    public boolean isLayersModified() { return modified("layers"); }

    /** The initial type: the text of Global_LinRes_InitialType_Flow or _Rate. */
    public String getInitialType() { return (String) get("initialType"); }
    public void setInitialType(String initialType) { set("initialType", initialType); }
    public boolean isInitialTypeModified() { return modified("initialType"); }

    /** Layer 1: initial discharge, initial discharge per area, fraction, coefficient, reservoirs. */
    public String getInitialFlow1() { return (String) get("initialFlow1"); }
    public void setInitialFlow1(String value) { set("initialFlow1", value); }
    public boolean isInitialFlow1Modified() { return modified("initialFlow1"); }
    public String getInitialRate1() { return (String) get("initialRate1"); }
    public void setInitialRate1(String value) { set("initialRate1", value); }
    public boolean isInitialRate1Modified() { return modified("initialRate1"); }
    public String getFraction1() { return (String) get("fraction1"); }
    public void setFraction1(String value) { set("fraction1", value); }
    public boolean isFraction1Modified() { return modified("fraction1"); }
    public String getCoefficient1() { return (String) get("coefficient1"); }
    public void setCoefficient1(String value) { set("coefficient1", value); }
    public boolean isCoefficient1Modified() { return modified("coefficient1"); }
    public Integer getSteps1() { return (Integer) get("steps1"); }
    public void setSteps1(Integer value) { set("steps1", value); }
    public boolean isSteps1Modified() { return modified("steps1"); }

    /** Layer 2: initial discharge, initial discharge per area, fraction, coefficient, reservoirs. */
    public String getInitialFlow2() { return (String) get("initialFlow2"); }
    public void setInitialFlow2(String value) { set("initialFlow2", value); }
    public boolean isInitialFlow2Modified() { return modified("initialFlow2"); }
    public String getInitialRate2() { return (String) get("initialRate2"); }
    public void setInitialRate2(String value) { set("initialRate2", value); }
    public boolean isInitialRate2Modified() { return modified("initialRate2"); }
    public String getFraction2() { return (String) get("fraction2"); }
    public void setFraction2(String value) { set("fraction2", value); }
    public boolean isFraction2Modified() { return modified("fraction2"); }
    public String getCoefficient2() { return (String) get("coefficient2"); }
    public void setCoefficient2(String value) { set("coefficient2", value); }
    public boolean isCoefficient2Modified() { return modified("coefficient2"); }
    public Integer getSteps2() { return (Integer) get("steps2"); }
    public void setSteps2(Integer value) { set("steps2", value); }
    public boolean isSteps2Modified() { return modified("steps2"); }

    /** Layer 3: initial discharge, initial discharge per area, fraction, coefficient, reservoirs. */
    public String getInitialFlow3() { return (String) get("initialFlow3"); }
    public void setInitialFlow3(String value) { set("initialFlow3", value); }
    public boolean isInitialFlow3Modified() { return modified("initialFlow3"); }
    public String getInitialRate3() { return (String) get("initialRate3"); }
    public void setInitialRate3(String value) { set("initialRate3", value); }
    public boolean isInitialRate3Modified() { return modified("initialRate3"); }
    public String getFraction3() { return (String) get("fraction3"); }
    public void setFraction3(String value) { set("fraction3", value); }
    public boolean isFraction3Modified() { return modified("fraction3"); }
    public String getCoefficient3() { return (String) get("coefficient3"); }
    public void setCoefficient3(String value) { set("coefficient3", value); }
    public boolean isCoefficient3Modified() { return modified("coefficient3"); }
    public Integer getSteps3() { return (Integer) get("steps3"); }
    public void setSteps3(Integer value) { set("steps3", value); }
    public boolean isSteps3Modified() { return modified("steps3"); }
}
