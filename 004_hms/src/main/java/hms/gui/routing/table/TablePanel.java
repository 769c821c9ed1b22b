package hms.gui.routing.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * The base of the routing parameter tables. Values the user has changed but not applied are
 * shown in bold, and cells that cannot be edited are greyed.
 */
@SuppressWarnings("serial")
public class TablePanel extends JTable {
    /**
     * The project settings, read for the unit system of the column labels.
     */
    protected final ProjectSettings settings;

    /**
     * Instantiates the table; the subclass sets its model.
     *
     * @param settings the project settings
     */
    public TablePanel(ProjectSettings settings) {
        this.settings = settings;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        int modelRow = convertRowIndexToModel(row);
        int modelColumn = convertColumnIndexToModel(column);
        boolean modified = getModel() instanceof RoutingTableModel
                && ((RoutingTableModel) getModel()).isModified(modelRow, modelColumn);
        component.setFont(component.getFont().deriveFont(modified ? Font.BOLD : Font.PLAIN));
        if (!isCellSelected(row, column)) {
            component.setBackground(getModel().isCellEditable(modelRow, modelColumn)
                    ? getBackground() : UIManager.getColor("Panel.background"));
        }
        return component;
    }
}
