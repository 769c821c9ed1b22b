package hms.gui.editors;

import hms.model.basin.diffusion.TimeAreaMethod;

import javax.swing.JComboBox;

/**
 * A combo of the time-area methods, used as a table cell editor through
 * {@link hms.gui.components.table.CellEditorAdapter}.
 */
@SuppressWarnings("serial")
public class TimeAreaComboEditor extends JComboBox<String> {
    /**
     * Instantiates the combo with every method.
     */
    public TimeAreaComboEditor() {
        for (TimeAreaMethod method : TimeAreaMethod.values()) {
            addItem(method.toString());
        }
    }
}
