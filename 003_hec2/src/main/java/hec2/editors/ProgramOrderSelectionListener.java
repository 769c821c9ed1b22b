package hec2.editors;

import hec2.model.ProgramOrderItem;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener to detect user selection of a program order.
 */
class ProgramOrderSelectionListener implements ListSelectionListener {
	final ProgramOrderEditor editor;

	ProgramOrderSelectionListener(ProgramOrderEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Adjusting events are skipped so the buttons update once per finished selection rather than
	 * on every intermediate drag step.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		//get the selected row index
		ProgramOrderEditor.updateOrderButtonsOf(editor);
		int index = ProgramOrderEditor.getTable(editor).getSelectedRow();
		if (index < 0) //no rows selected
			return;
		//there is a selection, is it a program order item or just a spacer?
		ProgramOrderItem poi = (ProgramOrderItem) ProgramOrderEditor.getTable(editor).getCell(index, 1);
		boolean isProgramOrderItem = true;
		if (poi == null)
		{
			isProgramOrderItem = false;
		}
		
		if (ProgramOrderEditor.getUpButton(editor) != null)
		{
			ProgramOrderEditor.getUpButton(editor).setEnabled(isProgramOrderItem);
			ProgramOrderEditor.getDownButton(editor).setEnabled(isProgramOrderItem);
			// The && short-circuits, so isStandardModel() is never called on a null spacer cell;
			// standard models also keep this control disabled.
			ProgramOrderEditor.getRemoveButton(editor).setEnabled(isProgramOrderItem && !poi.isStandardModel());
		}

	}

}
