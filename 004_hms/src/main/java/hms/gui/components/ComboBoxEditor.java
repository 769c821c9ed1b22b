package hms.gui.components;

import javax.swing.JComboBox;

/**
 * A combo box of text choices, used as a table cell editor through
 * {@link hms.gui.components.table.CellEditorAdapter}.
 */
@SuppressWarnings("serial")
public class ComboBoxEditor extends JComboBox<String> {
}
