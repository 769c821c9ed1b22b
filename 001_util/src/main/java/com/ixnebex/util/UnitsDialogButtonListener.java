package com.ixnebex.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class UnitsDialogButtonListener implements ButtonCmdPanelListener {
	
final UnitsTzInfoDialog dialog;
        UnitsDialogButtonListener(UnitsTzInfoDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Only event ID 256 is handled. It hides the dialog without disposing of it, so the dialog
         * can be shown again.
         */
        public void buttonCmdActionPerformed(ActionEvent e) {
            switch (e.getID()) {
                // close button
                case 256:
                    dialog.setVisible(false);
                    break;
            }

        }
    }
