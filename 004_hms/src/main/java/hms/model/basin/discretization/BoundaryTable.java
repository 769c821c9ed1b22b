package hms.model.basin.discretization;

import hms.model.basin.diffusion.BasinElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A discretization that also carries the subbasin's settings of each boundary-condition line of
 * its mesh, keyed by line name.
 */
public class BoundaryTable extends BasinSpec {
    private final Map<String, BasinElement> _boundaryCells = new LinkedHashMap<>();

    /**
     * @param method how the subbasin is divided
     * @param filePath the geometry file of the mesh
     */
    public BoundaryTable(DiscretizationMethod method, String filePath) {
        super(method, filePath);
    }

    /**
     * @return the boundary lines by name, in the order they were put; the map itself, so a line
     *         put into it belongs to the table
     */
    public Map<String, BasinElement> getBoundaryCells() {
        return _boundaryCells;
    }
}
