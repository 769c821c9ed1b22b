package hms.gui.routing.table;

import hms.model.basin.diffusion.ClarkParameter;
import hms.model.basin.diffusion.TimeAreaMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hms.Messages;

/**
 * There are six columns: subbasin, flow length, flow slope, resistance, time area method and time
 * area curve at indexes 0 to 5.
 */
public class ClarkTableModel extends RoutingTableModel {
    /**
     * Instantiates a new Table model.
     *
     * @param builder Builder
     */
    ClarkTableModel(ClarkModelBuilder builder) {
        super(builder);

        // The order here fixes the indexes used by every accessor below and must match the headers
        // ClarkPanel looks up.
        if (this.settings.getUnitSystem() == 1) {
            columnNames = new String[]{
                    Messages.get("Global_Clark_Subbasin"),
                    Messages.get("Global_Clark_FlowLength_US"),
                    Messages.get("Global_Clark_FlowSlope_US"),
                    Messages.get("Global_Clark_Resistance"),
                    Messages.get("Global_Clark_TimeArea"),
                    Messages.get("Global_Clark_TimeAreaCurve")};
        } else {
            columnNames = new String[]{
                    Messages.get("Global_Clark_Subbasin"),
                    Messages.get("Global_Clark_FlowLength_SI"),
                    Messages.get("Global_Clark_FlowSlope_SI"),
                    Messages.get("Global_Clark_Resistance"),
                    Messages.get("Global_Clark_TimeArea"),
                    Messages.get("Global_Clark_TimeAreaCurve")};
        }
    }

    /**
     * New model builder.
     *
     * @return a ClarkModelBuilder
     */
    public static ClarkModelBuilder newModelBuilder() {
        return new ClarkModelBuilder();
    }

    /**
     * Returns the parameter keys of the editable Clark fields.
     *
     * @return List containing the parameter keys
     */
    @Override
    public List getKeys() {
        // The time area method and curve have no key. This matches the three keys
        // ClarkSubbasinModel.setParameter accepts.
        return new ArrayList<>(Arrays.asList(ClarkParameter.FLOW_PATH_LENGTH.getKey(),
                ClarkParameter.FLOW_PATH_SLOPE.getKey(),
                ClarkParameter.RESISTANCE_COEFFICIENT.getKey()));
    }

    /**
     * Sets the value for the field specified by row & column indexes
     * included in this implementation of TableModel.
     *
     * @param aValue      the value to set on this model
     * @param rowIndex    the row index
     * @param columnIndex the column index
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Column 0 and unknown indexes are ignored. Every editable column expects a String, and
        // any other type throws ClassCastException.
        ClarkSubbasinModel row = (ClarkSubbasinModel) rows.get(rowIndex);

        if (1 == columnIndex) {
            row.setFlowPathLength((String) aValue);
        } else if (2 == columnIndex) {
            row.setFlowPathSlope((String) aValue);
        } else if (3 == columnIndex) {
            row.setResistanceCoefficient((String) aValue);
        } else if (4 == columnIndex) {
            row.setTimeAreaMethod((String) aValue);
        } else if (5 == columnIndex) {
            row.setTimeAreaCurve((String) aValue);
        }
    }

    /** Returns the value of the field specified by <code>rowIndex</code> and <code>columnIndex</code>.
     * @param rowIndex the row index
     * @param columnIndex the column index
     *
     * @return the value of the field, or null for an unknown column
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ClarkSubbasinModel row = (ClarkSubbasinModel) rows.get(rowIndex);
        if (0 == columnIndex) {
            return row.getName();
        } else if (1 == columnIndex) {
            return row.getFlowPathLength();
        } else if (2 == columnIndex) {
            return row.getFlowPathSlope();
        } else if (3 == columnIndex) {
            return row.getResistanceCoefficient();
        } else if (4 == columnIndex) {
            return row.getTimeAreaMethod();
        } else if (5 == columnIndex) {
            return row.getTimeAreaCurve();
        } else {
            // An index outside 0-5 yields null.
            return null;
        }
    }

    /**
     * Returns whether or not the field specified by row and column indexes
     * has been modified by the user.
     *
     * @param rowIndex    the row index
     * @param columnIndex the column index
     * @return whether the table cell's underlying model value has been modified by the user or not
     */
    @Override
    public boolean isModified(int rowIndex, int columnIndex) {
        ClarkSubbasinModel row = (ClarkSubbasinModel) rows.get(rowIndex);
        if (0 == columnIndex) {
            // never modified
            return false;
        } else if (1 == columnIndex) {
            return row.isFlowPathLengthModified();
        } else if (2 == columnIndex) {
            return row.isFlowPathSlopeModified();
        } else if (3 == columnIndex) {
            return row.isResistanceCoefficientModified();
        } else if (4 == columnIndex) {
            return row.isTimeAreaMethodModified();
        } else if (5 == columnIndex) {
            return row.isTimeAreaCurveModified();
        } else {
            // An unknown column counts as modified.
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
     * @return whether particular cell in a table model is editable or not
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return false;
        } else {
            // The method is parsed from the row's current string on every call, so a change to the
            // method column takes effect at once.
            TimeAreaMethod method = TimeAreaMethod.fromString(((ClarkSubbasinModel) rows.get(rowIndex)).getTimeAreaMethod());
            // The curve column (5) is editable only when the method is not DEFAULT. Columns 1 to 4
            // are always editable.
            return columnIndex != 5 || !method.equals(TimeAreaMethod.DEFAULT);
        }
    }
}
