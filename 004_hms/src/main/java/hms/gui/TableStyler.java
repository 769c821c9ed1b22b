package hms.gui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The common look of the HMS parameter tables.
 */
public final class TableStyler {
    /**
     * Row height in pixels, tall enough for the combo and spinner editors.
     */
    private static final int ROW_HEIGHT = 24;

    private TableStyler() {
    }

    /**
     * Styles a table: fixed column order, single-row selection, taller rows, and edits committed
     * when the table loses focus.
     *
     * @param table the table
     */
    public static void style(JTable table) {
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(ROW_HEIGHT);
        table.setFillsViewportHeight(true);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }
}
