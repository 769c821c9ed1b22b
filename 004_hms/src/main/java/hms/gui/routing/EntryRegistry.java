package hms.gui.routing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project tree nodes of basin elements by element name. Each name has one node, made on its
 * first lookup.
 */
public final class EntryRegistry {
    private static final Map<String, TreeEntry> ENTRIES = new ConcurrentHashMap<>();

    private EntryRegistry() {
    }

    /**
     * @param name element name
     * @return the element's tree node
     */
    public static TreeEntry lookup(String name) {
        return ENTRIES.computeIfAbsent(name, TreeEntry::new);
    }
}
