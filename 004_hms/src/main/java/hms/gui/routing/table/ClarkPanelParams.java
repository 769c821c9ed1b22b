package hms.gui.routing.table;

import hms.model.basin.diffusion.BasinElement2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of a Clark table: its subbasins, and parameter values by
 * {@link hms.model.basin.diffusion.ClarkParameter} key that are set on every row.
 */
public class ClarkPanelParams extends ProjectSettings {
    /**
     * The subbasins, one row each.
     */
    List<BasinElement2> basins = new ArrayList<>();
    /**
     * Parameter values by key, set on every row.
     */
    Map<String, String> parameters = new LinkedHashMap<>();

    /**
     * @param basins the subbasins, one row each
     * @return these settings
     */
    public ClarkPanelParams withBasins(List<BasinElement2> basins) {
        this.basins = basins;
        return this;
    }

    /**
     * @param parameters parameter values by key, set on every row
     * @return these settings
     */
    public ClarkPanelParams withParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }
}
