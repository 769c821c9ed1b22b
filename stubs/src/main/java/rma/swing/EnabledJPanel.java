package rma.swing;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a panel whose enabled state
 * is passed on to all the components in it.
 */
public class EnabledJPanel extends JPanel {

	public EnabledJPanel(LayoutManager layout) {
		super(layout);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component child : getComponents()) {
			child.setEnabled(enabled);
		}
	}
}
