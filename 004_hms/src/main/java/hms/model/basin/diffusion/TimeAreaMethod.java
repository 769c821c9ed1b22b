package hms.model.basin.diffusion;

/**
 * How a Clark subbasin gets its time-area curve: the default curve, or a user-specified
 * paired-data curve.
 */
public enum TimeAreaMethod {
    DEFAULT("Default"),
    SPECIFIED("User-Specified");

    private final String label;

    TimeAreaMethod(String label) {
        this.label = label;
    }

    /**
     * @param text a label or a constant name
     * @return the method, DEFAULT for null or unknown text
     */
    public static TimeAreaMethod fromString(String text) {
        for (TimeAreaMethod method : values()) {
            if (method.label.equals(text) || method.name().equals(text)) {
                return method;
            }
        }
        return DEFAULT;
    }

    @Override
    public String toString() {
        return label;
    }
}
