package hms.gui.components.table;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that can center its text. A later
 * {@link #setHorizontalAlignment(int)} overrides the centering.
 */
@SuppressWarnings("serial")
public class CenteredRenderer extends DefaultTableCellRenderer {
    /**
     * Centers the text or puts it back at the leading edge.
     *
     * @param centered whether to center
     */
    public void setCentered(boolean centered) {
        setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
    }
}
