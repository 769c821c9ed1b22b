package hms.gui.routing;

/**
 * Takes a parameter value by its key, as listed by a routing table model's getKeys.
 */
public interface ParameterListener {
    /**
     * @param key parameter key
     * @param value the value as text
     */
    void setParameter(String key, String value);
}
