/*
 * Checks that the units information dialog builds its table from the units display service when it
 * is shown, not when it is built. It also checks that its Close button hides the dialog. Swing
 * calls run on the event thread through invokeAndWait, and a recursive search over the content
 * pane finds the button by its text.
 */
package com.ixnebex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import hec.data.Parameter;
import rma.services.ServiceLookup;

class UnitsTzInfoDialogTest {

	@Test
	void rowsFollowTheUnitsServiceAndCloseHides() throws Exception {
		int flow = new Parameter("Flow").getParameterId();
		ServiceLookup.getUnitsDisplayService().setDisplayScaleFactor(flow, 0.5);
		UnitsTzInfoDialog dialog = new UnitsTzInfoDialog(null);
		// Stage gets its factor after the dialog is constructed, yet the table must list it, so
		// the rows are read when the dialog is shown.
		ServiceLookup.getUnitsDisplayService().setDisplayScaleFactor(new Parameter("Stage").getParameterId(), 2.0);
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		assertEquals(2, UnitsTzInfoDialog.getTable(dialog).getRowCount());
		assertEquals("Flow", UnitsTzInfoDialog.getTable(dialog).getValueAt(0, 0));
		// Row 1, column 1 holds Stage's scale factor of 2.0.
		assertEquals(2.0, UnitsTzInfoDialog.getTable(dialog).getValueAt(1, 1));
		SwingUtilities.invokeAndWait(() -> findButton(dialog.getContentPane(), "Close").doClick());
		assertFalse(dialog.isVisible());
		// Frees the dialog's native resources, since hiding alone keeps them.
		dialog.dispose();
	}

	/**
	 * Searches depth-first and returns the first button whose text matches exactly, or null when
	 * none does.
	 */
	static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			// A button that does not match is still a Container, so its own children are searched
			// as well.
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
