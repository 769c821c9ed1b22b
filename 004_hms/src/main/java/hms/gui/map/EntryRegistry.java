package hms.gui.map;

/**
 * Map entry keys of basin elements by element name: an element is keyed by its name.
 */
public final class EntryRegistry {

    private EntryRegistry() {
    }

    /**
     * @param name element name
     * @return its map entry key, the name itself
     */
    public static Object lookup(String name) {
        return name;
    }
}
