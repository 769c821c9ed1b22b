package hms.gui.routing.table;

import hms.gui.routing.ParameterHolder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The base of the routing parameter table models: one row object per basin element, one column
 * per parameter.
 */
@SuppressWarnings("serial")
public abstract class RoutingTableModel extends AbstractTableModel {
    /**
     * The settings, read for the unit system of the column names.
     */
    protected final RoutingSettings settings;
    /**
     * The column names, set by the subclass.
     */
    protected String[] columnNames = new String[0];
    /**
     * The row objects.
     */
    protected List rows = new ArrayList();

    /**
     * Instantiates the model with the rows of the settings.
     *
     * @param settings the settings
     */
    protected RoutingTableModel(RoutingSettings settings) {
        this.settings = settings;
        settings.getRows().forEach(this::addRow);
    }

    /**
     * Adds a row. A row that is a {@link ParameterHolder} repaints when one of its values changes.
     *
     * @param row the row object
     */
    @SuppressWarnings("unchecked")
    void addRow(Object row) {
        int index = rows.size();
        rows.add(row);
        if (row instanceof ParameterHolder) {
            ((ParameterHolder) row).addPropertyChangeListener(e -> fireTableRowsUpdated(index, index));
        }
        fireTableRowsInserted(index, index);
    }

    /**
     * Applies every row that is a {@link ParameterHolder} to its element.
     */
    public void apply() {
        for (Object row : rows) {
            if (row instanceof ParameterHolder) {
                ((ParameterHolder) row).apply();
            }
        }
        fireTableDataChanged();
    }

    /**
     * @return the keys of the parameters the table edits
     */
    public abstract List getKeys();

    /**
     * @param rowIndex the row index
     * @param columnIndex the column index
     * @return whether the cell's value differs from the element's
     */
    public abstract boolean isModified(int rowIndex, int columnIndex);

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }
}
