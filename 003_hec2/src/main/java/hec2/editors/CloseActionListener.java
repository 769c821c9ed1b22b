package hec2.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listen for user selection of the close action.
 */
class CloseActionListener implements ActionListener {

	final ProgramOrderEditor editor;
	
	/**
	 * Construct new close action listener.
	 * @param editor
	 */
	CloseActionListener(ProgramOrderEditor editor) {
		this.editor = editor;
	}
	
	public void actionPerformed(ActionEvent e) {
		//are we changed?

		if (editor.isModified()) 
		{	
			//changed, so prompt for save
			//these changes to show cancel button
			int n = JOptionPane.showConfirmDialog(
					editor, "Save Changes?",
					"Confirm close",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// JOptionPane returns 0 for yes, 1 for no and 2 for cancel. Closing the prompt returns
			// -1, which matches no case, so the editor stays open.
			switch(n){
				case JOptionPane.YES_OPTION:
					editor.saveForm(true);
					editor.setVisible(false);					
					break;
				case JOptionPane.NO_OPTION:
					editor.setVisible(false);
					break;
				case JOptionPane.CANCEL_OPTION:
					break;//cancel
			}
		} 
		else 
		{
			editor.setVisible(false);
		}
	}

}
