package hms.geo.cells;

/**
 * A grid cell of a subbasin's discretization (for example for gridded transforms), known by the
 * subbasin it belongs to.
 */
public class GridCell {
    private final String subbasin;

    GridCell(String subbasin) {
        this.subbasin = subbasin;
    }

    /** The name of the subbasin the cell belongs to. */
    public String getSubbasin() {
        return subbasin;
    }
}
