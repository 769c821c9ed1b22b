package hms.gui.routing.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a project that a routing parameter table shows: its unit system and the rows of
 * its subbasins.
 */
public class ProjectSettings implements RoutingSettings {
    private int unitSystem = 1;
    private final List rows = new ArrayList();

    /**
     * Settings in US customary units with no rows.
     */
    public ProjectSettings() {
    }

    /**
     * @param unitSystem 1 for US customary units, any other value for SI
     */
    public ProjectSettings(int unitSystem) {
        this.unitSystem = unitSystem;
    }

    @Override
    public int getUnitSystem() {
        return unitSystem;
    }

    /**
     * @return the rows, a live list to which rows may be added
     */
    @Override
    public List getRows() {
        return rows;
    }
}
