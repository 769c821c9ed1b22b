package com.ixnebex.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

class UnitsDialogButtonListener implements ButtonCmdPanelListener {
	
final UnitsTzInfoDialog dialog;
        UnitsDialogButtonListener(UnitsTzInfoDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Only the Close button's event is handled. It hides the dialog without disposing of it, so
         * the dialog can be shown again.
         */
        public void buttonCmdActionPerformed(ActionEvent e) {
            switch (e.getID()) {
                case ButtonCmdPanel.CLOSE_BUTTON:
                    dialog.setVisible(false);
                    break;
            }

        }
    }
