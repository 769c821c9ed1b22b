package hms.gui.routing;

/**
 * The node of one basin element in the project tree, shown by the element's name.
 */
public final class TreeEntry {
    private final String name;

    /**
     * @param name element name
     */
    TreeEntry(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
