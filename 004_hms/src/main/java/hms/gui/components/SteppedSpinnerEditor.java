package hms.gui.components;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.DefaultFormatter;

/**
 * A spinner of whole steps, used as a table cell editor through
 * {@link hms.gui.components.table.CellEditorAdapter}. Typed text is committed as soon as it is a
 * valid value, so a value typed without pressing Enter is not lost.
 */
@SuppressWarnings("serial")
public class SteppedSpinnerEditor extends JSpinner {
    /**
     * Instantiates the spinner.
     *
     * @param model the values, bounds and step
     */
    public SteppedSpinnerEditor(SpinnerNumberModel model) {
        super(model);
        JFormattedTextField field = ((JSpinner.DefaultEditor) getEditor()).getTextField();
        ((DefaultFormatter) field.getFormatter()).setCommitsOnValidEdit(true);
    }
}
