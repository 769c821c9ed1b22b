package hms.gui.components.table;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * A number spinner with centered text, used as a table cell editor through
 * {@link CellEditorAdapter}.
 */
@SuppressWarnings("serial")
public class SpinnerEditor extends JSpinner {
    /**
     * Instantiates the spinner.
     *
     * @param model the values, bounds and step
     */
    public SpinnerEditor(SpinnerNumberModel model) {
        super(model);
        ((JSpinner.DefaultEditor) getEditor()).getTextField().setHorizontalAlignment(SwingConstants.CENTER);
    }
}
