/*
 * A non-modeless dialog with the default time zone's ID above a two-column table and a Close
 * button panel below. The button listener and the units component both receive the dialog itself.
 * Package code reaches its private table through getTable.
 */
package com.ixnebex.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JLabel;

import rma.services.ServiceLookup;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;

/**
 * Shows the time zone and, from the units display service, the display scale factor of each
 * parameter, with a Close button.
 */
public class UnitsTzInfoDialog extends JDialog {

	private final RmaJTable table = new RmaJTable(this, new String[] {"Parameter", "Display Scale"});

	public UnitsTzInfoDialog(Frame parent) {
		super(parent, "Units and Time Zone", false);
		getContentPane().add(new JLabel("Time zone: " + TimeZone.getDefault().getID()), BorderLayout.NORTH);
		getContentPane().add(table.getScrollPane(), BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		cmdPanel.addCmdPanelListener(new UnitsDialogButtonListener(this));
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		// The component is registered only after the table is in the content pane, so the service
		// cannot reach a table that has not been placed.
		ServiceLookup.getUnitsDisplayService().addUnitsComponent(new UnitsDialogComponent(this));
		pack();
	}

	/**
	 * This static accessor hands the table to classes in the package without a public getter.
	 */
	static RmaJTable getTable(UnitsTzInfoDialog dialog) {
		return dialog.table;
	}
}
