package hms.gui.routing.table;

import java.util.List;

/**
 * What a routing parameter table model is made from: the unit system of its labels and its rows.
 */
public interface RoutingSettings {
    /**
     * @return 1 for US customary units, any other value for SI
     */
    int getUnitSystem();

    /**
     * @return the rows of the table, one per subbasin
     */
    List getRows();
}
