package hms.model.basin;

/**
 * A source of boundary values for a boundary line of a 2D mesh, such as an element of the basin
 * whose computed result drives the line.
 */
public abstract class BoundaryDefinition {
    private final String _name;

    /**
     * @param name name of the source
     */
    protected BoundaryDefinition(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }
}
