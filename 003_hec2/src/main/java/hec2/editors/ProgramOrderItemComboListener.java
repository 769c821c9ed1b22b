package hec2.editors;

import hec2.model.ProgramOrderItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listeners for user selection of a Program Order Position.
 */
class ProgramOrderItemComboListener implements ItemListener {
	final SelectProgramOrderItemDialog dialog;

	ProgramOrderItemComboListener(SelectProgramOrderItemDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Changing the selection fires DESELECTED for the old entry and SELECTED for the new one.
	 * Filtering keeps fillForm to one call per change.
	 */
	public void itemStateChanged(ItemEvent e) {
		//only deal w/select events
		if (e.getStateChange() == ItemEvent.DESELECTED)
			return;
		// The selected entry is cast to ProgramOrderItem; any other entry type throws
		// ClassCastException.
		dialog.fillForm(
				(ProgramOrderItem)SelectProgramOrderItemDialog.getItemCombo(dialog).getSelectedItem());
	}

}
