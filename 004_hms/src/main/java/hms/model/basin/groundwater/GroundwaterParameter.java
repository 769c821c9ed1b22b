package hms.model.basin.groundwater;

import hms.Messages;

/**
 * The parameters of the three groundwater layers of linear-reservoir baseflow.
 */
public enum GroundwaterParameter {
    GW1_BASEFLOW_FRACTION("GW-1 Baseflow Fraction"),
    GW1_INITIAL_BASEFLOW("GW-1 Initial Baseflow"),
    GW1_INITIAL_FLOW_RATIO("GW-1 Initial Flow Per Area"),
    GW1_ROUTE_COEFFICIENT("GW-1 Routing Coefficient"),
    GW2_BASEFLOW_FRACTION("GW-2 Baseflow Fraction"),
    GW2_INITIAL_BASEFLOW("GW-2 Initial Baseflow"),
    GW2_INITIAL_FLOW_RATIO("GW-2 Initial Flow Per Area"),
    GW2_ROUTE_COEFFICIENT("GW-2 Routing Coefficient"),
    GW3_BASEFLOW_FRACTION("GW-3 Baseflow Fraction"),
    GW3_INITIAL_BASEFLOW("GW-3 Initial Baseflow"),
    GW3_INITIAL_FLOW_RATIO("GW-3 Initial Flow Per Area"),
    GW3_ROUTE_COEFFICIENT("GW-3 Routing Coefficient");

    private final String key;

    GroundwaterParameter(String key) {
        this.key = key;
    }

    /**
     * @param localized true for the text of the bundle (key = the constant's name), false for the
     *                  fixed key of the parameter, the same in every language
     * @return the label
     */
    public String getLabel(boolean localized) {
        return localized ? Messages.get(name()) : key;
    }
}
