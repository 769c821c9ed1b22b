package hms.gui.components.table;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A text field whose text is centered unless another alignment is set, used as a table cell editor
 * through {@link CellEditorAdapter}.
 */
@SuppressWarnings("serial")
public class CenteredEditorField extends JTextField {
    /**
     * Instantiates the field.
     */
    public CenteredEditorField() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
