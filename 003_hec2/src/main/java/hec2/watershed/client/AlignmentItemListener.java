package hec2.watershed.client;

import hec.gui.WizardDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Checks the files panel again when another stream alignment is chosen, and sets the buttons of
 * its wizard (once the panel is in one).
 */
public class AlignmentItemListener implements ItemListener {

	private final SelectReservoirShapeFilePanel _panel;

	public AlignmentItemListener(SelectReservoirShapeFilePanel panel) {
		_panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		_panel.checkValidPanel();
		WizardDialog wizard = (WizardDialog) SwingUtilities.getAncestorOfClass(WizardDialog.class, _panel);
		if (wizard != null) {
			wizard.setButtonState();
		}
	}
}
