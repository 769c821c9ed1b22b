package hms.model.basin.diffusion;

/**
 * The Clark (Maricopa) parameters that can be set by key.
 */
public enum ClarkParameter {
    FLOW_PATH_LENGTH("FlowPathLength"),
    FLOW_PATH_SLOPE("FlowPathSlope"),
    RESISTANCE_COEFFICIENT("ResistanceCoefficient");

    private final String key;

    ClarkParameter(String key) {
        this.key = key;
    }

    /**
     * @return the parameter key
     */
    public String getKey() {
        return key;
    }
}
