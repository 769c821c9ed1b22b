/*
 * Adapts a single Swing input component to the table's cell editor contract. The constructor
 * checks the component's type and links its action events to stopCellEditing, so Enter in a text
 * field or a confirmed combo choice ends the edit. The table then calls
 * getTableCellEditorComponent to load the cell's value into the component, and getCellEditorValue
 * to read the result back. The same component instance is reused for every cell this editor edits.
 */
package hms.gui.components.table;

import java.awt.Component;
import java.text.ParseException;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Wraps a text field, combo box or spinner as a table cell editor. The editor's value is the
 * field's text, the combo's selected item or the spinner's value; editing starts on a double click.
 */
@SuppressWarnings("serial")
public class CellEditorAdapter extends AbstractCellEditor implements TableCellEditor {
    private static final Logger LOGGER = Logger.getLogger(CellEditorAdapter.class.getName());
    private final JComponent component;

    /**
     * Instantiates the adapter.
     *
     * @param component a JTextField, JComboBox or JSpinner
     */
    public CellEditorAdapter(JComponent component) {
        // Any other type is rejected here, so each method below can treat a component that is
        // neither a text field nor a combo box as a JSpinner.
        if (!(component instanceof JTextField || component instanceof JComboBox
                || component instanceof JSpinner)) {
            throw new IllegalArgumentException("Not an editor component: " + component.getClass().getName());
        }
        this.component = component;
        // A spinner gets no listener; its typed text reaches the model only when
        // getCellEditorValue commits it.
        if (component instanceof JTextField) {
            ((JTextField) component).addActionListener(e -> stopCellEditing());
        } else if (component instanceof JComboBox) {
            ((JComboBox<?>) component).addActionListener(e -> {
                // Since && binds tighter than ||, an editable combo stops only on comboBoxEdited
                // (typed text confirmed), while a non-editable combo stops on any selection
                // change.
                if ("comboBoxEdited".equals(e.getActionCommand())
                        || "comboBoxChanged".equals(e.getActionCommand()) && !((JComboBox<?>) component).isEditable()) {
                    stopCellEditing();
                }
            });
        }
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        // Non-mouse starts, such as a key press or a null event, are always allowed; a mouse event
        // needs two or more clicks.
        return !(event instanceof java.awt.event.MouseEvent)
                || ((java.awt.event.MouseEvent) event).getClickCount() >= 2;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null value empties a text field and is passed to a combo as is, but leaves a spinner
        // at the value it showed before.
        if (component instanceof JTextField) {
            ((JTextField) component).setText(value == null ? "" : value.toString());
        } else if (component instanceof JComboBox) {
            ((JComboBox<?>) component).setSelectedItem(value);
        } else if (value != null) {
            ((JSpinner) component).setValue(value);
        }
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        } else if (component instanceof JComboBox) {
            JComboBox<?> combo = (JComboBox<?>) component;
            // For an editable combo the editor's item holds the typed text, which may not yet be
            // in the list or selected.
            return combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        }
        JSpinner spinner = (JSpinner) component;
        try {
            // The typed text must be committed first, or a value typed without Enter would be
            // dropped in favour of the model's old value.
            spinner.commitEdit();
        } catch (ParseException e) {
            // The spinner keeps its last valid value.
            LOGGER.log(Level.FINE, "Spinner text is not a valid value", e);
        }
        return spinner.getValue();
    }
}
