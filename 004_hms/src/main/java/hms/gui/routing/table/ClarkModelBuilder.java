package hms.gui.routing.table;

import hms.model.basin.diffusion.BasinElement2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link ClarkTableModel}: one {@link ClarkSubbasinModel} row per subbasin, with the
 * given parameter values set on every row. The labels are in US customary units.
 */
public class ClarkModelBuilder implements RoutingSettings {
    private List<BasinElement2> basins = Collections.emptyList();
    private Map<String, String> parameters = Collections.emptyMap();
    private final List<ClarkSubbasinModel> rows = new ArrayList<>();

    /**
     * @param basins the subbasins, one row each
     * @return this builder
     */
    public ClarkModelBuilder withBasins(List<BasinElement2> basins) {
        this.basins = basins;
        return this;
    }

    /**
     * @param parameters values by {@link hms.model.basin.diffusion.ClarkParameter} key
     * @return this builder
     */
    public ClarkModelBuilder withParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    /**
     * @return a new table model of the subbasins
     */
    public ClarkTableModel build() {
        rows.clear();
        for (BasinElement2 basin : basins) {
            ClarkSubbasinModel row = new ClarkSubbasinModel(basin);
            parameters.forEach(row::setParameter);
            rows.add(row);
        }
        return new ClarkTableModel(this);
    }

    @Override
    public int getUnitSystem() {
        return 1;
    }

    @Override
    public List getRows() {
        return rows;
    }
}
