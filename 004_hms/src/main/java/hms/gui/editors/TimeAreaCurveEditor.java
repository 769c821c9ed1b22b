package hms.gui.editors;

import java.util.List;

import javax.swing.JComboBox;

/**
 * An editable combo that picks a time-area curve by name from the project's paired-data curves or
 * takes a typed name; used as a table cell editor through
 * {@link hms.gui.components.table.CellEditorAdapter}.
 */
@SuppressWarnings("serial")
public class TimeAreaCurveEditor extends JComboBox<String> {
    /**
     * Instantiates the editor with no curves to pick.
     */
    public TimeAreaCurveEditor() {
        setEditable(true);
    }

    /**
     * @param names the curve names to pick from
     */
    public void setCurves(List<String> names) {
        removeAllItems();
        names.forEach(this::addItem);
    }
}
