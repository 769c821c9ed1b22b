package hms.gui.map;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Map entry keys of basin elements by element name. An element with no registered key is keyed by
 * its name.
 */
public final class EntryRegistry {
    private static final Map<String, Object> KEYS = new ConcurrentHashMap<>();

    private EntryRegistry() {
    }

    /**
     * @param name element name
     * @param key its map entry key
     */
    public static void register(String name, Object key) {
        KEYS.put(name, key);
    }

    /**
     * @param name element name
     * @return its registered key, else the name itself
     */
    public static Object lookup(String name) {
        return KEYS.getOrDefault(name, name);
    }
}
