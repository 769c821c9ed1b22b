package hms.model.basin.sediment;

/**
 * A grain class of the sediment, such as clay, silt or sand.
 */
public class SedimentClass {
    private final String _name;

    /**
     * @param name name of the class
     */
    public SedimentClass(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }
}
