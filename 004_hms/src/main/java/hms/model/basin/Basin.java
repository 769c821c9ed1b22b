package hms.model.basin;

/**
 * A subbasin with a two-dimensional discretization; its polygon is a feature of the basin
 * geometry's subbasin layer.
 */
public class Basin extends BasinElement {
    /**
     * @param name element name
     * @param downstream name of the element it drains to, null at an outlet
     */
    public Basin(String name, String downstream) {
        super(name, downstream, true);
    }
}
