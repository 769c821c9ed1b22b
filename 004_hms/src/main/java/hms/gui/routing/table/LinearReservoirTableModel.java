/*
 * Adapts LinearReservoirRow objects to an 18-column table model with one row per subbasin. Column
 * 0 is the subbasin name and columns 1 and 2 are the layer count and initial type. Columns 3–7,
 * 8–12 and 13–17 each hold one block per layer: initial flow, initial rate, fraction, coefficient
 * and steps. setValueAt, getValueAt and isModified each map a column index to the matching row
 * accessor, so columnNames, LinearReservoirPanel's header lists and these indexes must keep the
 * same order. isCellEditable locks columns based on the row's layer count and initial type.
 */
package hms.gui.routing.table;

import hms.Messages;
import hms.model.basin.groundwater.GroundwaterParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinearReservoirTableModel extends RoutingTableModel {
    /**
     * Instantiates a new Linear reservoir table model.
     *
     * @param settings the routing settings
     */
    LinearReservoirTableModel(RoutingSettings settings) {
        // The superclass stores the settings, and the unit check below reads this.settings, so
        // that check must follow this call.
        super(settings);

        // Unit system 1 gives the six flow and rate headers in _EN form and any other value gives
        // _SI; the other twelve headers are the same in both cases.
        if (this.settings.getUnitSystem() == 1) {
            columnNames = new String[]{
                    Messages.get("Global_LinRes_Subbasin"),
                    Messages.get("Global_LinRes_Layers"),
                    Messages.get("Global_LinRes_InitialType"),
                    Messages.get("Global_LinRes_InitialFlow1_EN"),
                    Messages.get("Global_LinRes_InitialRate1_EN"),
                    Messages.get("Global_LinRes_Fraction1"),
                    Messages.get("Global_LinRes_Coefficient1"),
                    Messages.get("Global_LinRes_Steps1"),
                    Messages.get("Global_LinRes_InitialFlow2_EN"),
                    Messages.get("Global_LinRes_InitialRate2_EN"),
                    Messages.get("Global_LinRes_Fraction2"),
                    Messages.get("Global_LinRes_Coefficient2"),
                    Messages.get("Global_LinRes_Steps2"),
                    Messages.get("Global_LinRes_InitialFlow3_EN"),
                    Messages.get("Global_LinRes_InitialRate3_EN"),
                    Messages.get("Global_LinRes_Fraction3"),
                    Messages.get("Global_LinRes_Coefficient3"),
                    Messages.get("Global_LinRes_Steps3")};
        } else {
            columnNames = new String[]{
                    Messages.get("Global_LinRes_Subbasin"),
                    Messages.get("Global_LinRes_Layers"),
                    Messages.get("Global_LinRes_InitialType"),
                    Messages.get("Global_LinRes_InitialFlow1_SI"),
                    Messages.get("Global_LinRes_InitialRate1_SI"),
                    Messages.get("Global_LinRes_Fraction1"),
                    Messages.get("Global_LinRes_Coefficient1"),
                    Messages.get("Global_LinRes_Steps1"),
                    Messages.get("Global_LinRes_InitialFlow2_SI"),
                    Messages.get("Global_LinRes_InitialRate2_SI"),
                    Messages.get("Global_LinRes_Fraction2"),
                    Messages.get("Global_LinRes_Coefficient2"),
                    Messages.get("Global_LinRes_Steps2"),
                    Messages.get("Global_LinRes_InitialFlow3_SI"),
                    Messages.get("Global_LinRes_InitialRate3_SI"),
                    Messages.get("Global_LinRes_Fraction3"),
                    Messages.get("Global_LinRes_Coefficient3"),
                    Messages.get("Global_LinRes_Steps3")};
        }
    }

    /**
     * Returns twelve labels, four per layer, each taken from getLabel(false); layer count, initial
     * type and steps have no key. A new list is built on each call.
     */
    @Override
    public List getKeys() {
        // Within each layer the order is fraction, initial baseflow, initial flow ratio,
        // coefficient, which differs from the table's order of initial flow, initial rate,
        // fraction, coefficient.
        return new ArrayList<>(Arrays.asList(GroundwaterParameter.GW1_BASEFLOW_FRACTION.getLabel(false),
                GroundwaterParameter.GW1_INITIAL_BASEFLOW.getLabel(false),
                GroundwaterParameter.GW1_INITIAL_FLOW_RATIO.getLabel(false),
                GroundwaterParameter.GW1_ROUTE_COEFFICIENT.getLabel(false),
                GroundwaterParameter.GW2_BASEFLOW_FRACTION.getLabel(false),
                GroundwaterParameter.GW2_INITIAL_BASEFLOW.getLabel(false),
                GroundwaterParameter.GW2_INITIAL_FLOW_RATIO.getLabel(false),
                GroundwaterParameter.GW2_ROUTE_COEFFICIENT.getLabel(false),
                GroundwaterParameter.GW3_BASEFLOW_FRACTION.getLabel(false),
                GroundwaterParameter.GW3_INITIAL_BASEFLOW.getLabel(false),
                GroundwaterParameter.GW3_INITIAL_FLOW_RATIO.getLabel(false),
                GroundwaterParameter.GW3_ROUTE_COEFFICIENT.getLabel(false)));
    }

    /**
     * Sets the value for the field specified by row & column indexes
     * included in this implementation of TableModel.
     *
     * @param aValue      the value to set
     * @param rowIndex    the row index
     * @param columnIndex the column index
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The rows list must hold only LinearReservoirRow objects, or this cast throws
        // ClassCastException.
        LinearReservoirRow row = (LinearReservoirRow) rows.get(rowIndex);

        // Column 0 and any index above 17 fall through every branch, so writes to the subbasin
        // name or to an unknown column are ignored.
        if (1 == columnIndex) {
            // Layer and step columns (1, 7, 12, 17) expect Integer values, as the panel's spinners
            // supply; all other columns expect String.
            row.setLayers((Integer) aValue);
        } else if (2 == columnIndex) {
            row.setInitialType((String) aValue);
        } else if (3 == columnIndex) {
            row.setInitialFlow1((String) aValue);
        } else if (4 == columnIndex) {
            row.setInitialRate1((String) aValue);
        } else if (5 == columnIndex) {
            row.setFraction1((String) aValue);
        } else if (6 == columnIndex) {
            row.setCoefficient1((String) aValue);
        } else if (7 == columnIndex) {
            // Layer 1's steps sit at column 7, the last of its five-column block; layers 2 and 3
            // repeat the same layout at 8–12 and 13–17.
            row.setSteps1((Integer) aValue);
        } else if (8 == columnIndex) {
            row.setInitialFlow2((String) aValue);
        } else if (9 == columnIndex) {
            row.setInitialRate2((String) aValue);
        } else if (10 == columnIndex) {
            row.setFraction2((String) aValue);
        } else if (11 == columnIndex) {
            row.setCoefficient2((String) aValue);
        } else if (12 == columnIndex) {
            row.setSteps2((Integer) aValue);
        } else if (13 == columnIndex) {
            row.setInitialFlow3((String) aValue);
        } else if (14 == columnIndex) {
            row.setInitialRate3((String) aValue);
        } else if (15 == columnIndex) {
            row.setFraction3((String) aValue);
        } else if (16 == columnIndex) {
            row.setCoefficient3((String) aValue);
        } else if (17 == columnIndex) {
            row.setSteps3((Integer) aValue);
        }
    }

    /**
     * Returns the value of the field specified by <code>rowIndex</code> and <code>columnIndex</code>.
     *
     * @param rowIndex    the row index
     * @param columnIndex the column index
     * @return the value of the field, or null for an unknown column
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Uses the same index mapping as setValueAt, plus column 0, which returns the subbasin
        // name.
        LinearReservoirRow row = (LinearReservoirRow) rows.get(rowIndex);

        if (0 == columnIndex) {
            return row.getSubbasin();
        } else if (1 == columnIndex) {
            return row.getLayers();
        } else if (2 == columnIndex) {
            return row.getInitialType();
        } else if (3 == columnIndex) {
            return row.getInitialFlow1();
        } else if (4 == columnIndex) {
            return row.getInitialRate1();
        } else if (5 == columnIndex) {
            return row.getFraction1();
        } else if (6 == columnIndex) {
            return row.getCoefficient1();
        } else if (7 == columnIndex) {
            return row.getSteps1();
        } else if (8 == columnIndex) {
            return row.getInitialFlow2();
        } else if (9 == columnIndex) {
            return row.getInitialRate2();
        } else if (10 == columnIndex) {
            return row.getFraction2();
        } else if (11 == columnIndex) {
            return row.getCoefficient2();
        } else if (12 == columnIndex) {
            return row.getSteps2();
        } else if (13 == columnIndex) {
            return row.getInitialFlow3();
        } else if (14 == columnIndex) {
            return row.getInitialRate3();
        } else if (15 == columnIndex) {
            return row.getFraction3();
        } else if (16 == columnIndex) {
            return row.getCoefficient3();
        } else if (17 == columnIndex) {
            return row.getSteps3();
        } else {
            return null;
        }
    }

    /**
     * Returns whether or not the field specified by row and column indexes
     * has been modified by the user.
     *
     * @param rowIndex    the row index
     * @param columnIndex the column index
     * @return whether the field has been modified
     */
    @Override
    public boolean isModified(int rowIndex, int columnIndex) {
        // The column-to-accessor mapping matches getValueAt, so moving a column means changing all
        // three methods and both header arrays together.
        LinearReservoirRow row = (LinearReservoirRow) rows.get(rowIndex);
        if (0 == columnIndex) {
            // row name is never modified
            return false;
        } else if (1 == columnIndex) {
            return row.isLayersModified();
        } else if (2 == columnIndex) {
            return row.isInitialTypeModified();
        } else if (3 == columnIndex) {
            return row.isInitialFlow1Modified();
        } else if (4 == columnIndex) {
            return row.isInitialRate1Modified();
        } else if (5 == columnIndex) {
            return row.isFraction1Modified();
        } else if (6 == columnIndex) {
            return row.isCoefficient1Modified();
        } else if (7 == columnIndex) {
            return row.isSteps1Modified();
        } else if (8 == columnIndex) {
            return row.isInitialFlow2Modified();
        } else if (9 == columnIndex) {
            return row.isInitialRate2Modified();
        } else if (10 == columnIndex) {
            return row.isFraction2Modified();
        } else if (11 == columnIndex) {
            return row.isCoefficient2Modified();
        } else if (12 == columnIndex) {
            return row.isSteps2Modified();
        } else if (13 == columnIndex) {
            return row.isInitialFlow3Modified();
        } else if (14 == columnIndex) {
            return row.isInitialRate3Modified();
        } else if (15 == columnIndex) {
            return row.isFraction3Modified();
        } else if (16 == columnIndex) {
            return row.isCoefficient3Modified();
        } else if (17 == columnIndex) {
            return row.isSteps3Modified();
        } else {
            // An index past 17 counts as modified, while getValueAt returns null for it.
            return true;
        }
    }

    /**
     * Required by superinterface TableModel for subclasses of AbstractTableModel.
     * <p>
     * Added to control which columns will be editable (i.e., rendered with a table cell editor).
     *
     * @param rowIndex    the row index
     * @param columnIndex the column index
     * @return whether the cell is editable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return false;
        } else {
            LinearReservoirRow row = (LinearReservoirRow) rows.get(rowIndex);
            // The layer count is checked before the initial type. One layer locks every column
            // above 7, two layers every column above 12, and three layers leave all columns open.
            if (row.getLayers() == 1 && columnIndex > 7) {
                // Example: with 1 layer, column 8 (layer 2's initial flow) is locked here, while
                // column 7 (layer 1's steps) passes on to the initial type checks.
                return false;
            } else if (row.getLayers() == 2 && columnIndex > 12) {
                // With 2 layers, column 13 is locked even if the initial type would have allowed
                // it, because this test comes first.
                return false;
            } else if (row.getInitialType().equals(Messages.get("BLR_InitialType_FlowPerArea_L"))) {
                // The flow-per-area type locks the initial flow columns 3, 8 and 13 and leaves the
                // rate columns editable; for example, with 3 layers column 8 gives false and
                // column 9 gives true.
                return columnIndex != 3 && columnIndex != 8 && columnIndex != 13;
            } else if (row.getInitialType().equals(Messages.get("BLR_InitialType_Flow_L"))) {
                // The flow type does the reverse and locks the initial rate columns 4, 9 and 14;
                // with 2 layers and column 9 the layer test passes and this branch returns false.
                return columnIndex != 4 && columnIndex != 9 && columnIndex != 14;
            } else {
                // An initial type string that matches neither message leaves every column from 1
                // upward editable, within the layer limits above.
                return true;
            }
        }
    }


}
