package hec2.ui;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.ProjectLocation;

import hec2.util.Hec2I18n;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 * File &gt; New Project of the main window: asks the name of the new project and the project
 * location it goes to (a ProjectLocationsSelectorPanel, whose "..." creates a location); OK makes
 * the project in a folder of its name in the location's directory through the main window, which
 * opens it.
 */
public class NewProjectDialog extends RmaJDialog
{
	private final BrowserFrame _frame;
	private final JTextField _nameField = new JTextField(20);
	private final ProjectLocationsSelectorPanel _locationPanel =
			new ProjectLocationsSelectorPanel(Hec2I18n.getI18n("NewProjectDialog.Location").getLabel());

	/**
	 * @param frame the main window
	 */
	public NewProjectDialog(BrowserFrame frame)
	{
		super(frame, true);
		_frame = frame;
		setTitle(Hec2I18n.getI18n("NewProjectDialog.Title").getText());
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel nameLabel = Hec2I18n.getI18n("NewProjectDialog.Name").createJLabel();
		nameLabel.setLabelFor(_nameField);
		namePanel.add(nameLabel);
		namePanel.add(_nameField);
		getContentPane().add(namePanel, BorderLayout.NORTH);
		getContentPane().add(_locationPanel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(this::buttonAction);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultSize(460, 170);
		setLocationRelativeTo(frame);
	}

	/**
	 * Shows the modal dialog over the main window.
	 */
	public static void showDialog(BrowserFrame frame)
	{
		new NewProjectDialog(frame).setVisible(true);
	}

	/**
	 * OK makes the project and closes the dialog, unless the name or the location is missing or
	 * the project cannot be made; Cancel closes it.
	 */
	private void buttonAction(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			String name = _nameField.getText().trim();
			ProjectLocation location = _locationPanel.getSelectedProjectLocation();
			if (name.isEmpty() || location == null)
			{
				RMAIO.postError(this, Hec2I18n.getI18n("NewProjectDialog.Msg.Missing").getText());
				return;
			}
			if (_frame.createProject(new File(location.getDirectory(), name).getPath(), name) == null)
			{
				return;
			}
		}
		dispose();
	}
}
