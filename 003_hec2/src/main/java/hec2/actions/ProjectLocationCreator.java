package hec2.actions;

import com.ixnebex.model.ProjectLocation;
import com.ixnebex.model.ProjectLocations;

import hec2.util.Hec2I18n;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Creates a project location: a modal dialog that asks its name and its directory (typed, or
 * chosen with "..." in a directory chooser); OK adds the location to the user's project
 * locations (ProjectLocations).
 */
public class ProjectLocationCreator
{
	private JDialog _dialog;
	private final JTextField _nameField = new JTextField(20);
	private final JTextField _directoryField = new JTextField(30);

	/**
	 * Shows the dialog and returns when it is closed.
	 * @param parent the dialog it shows over (may be null)
	 */
	public void displayCreateProjectLocationDialog(JDialog parent)
	{
		_dialog = new JDialog(parent, Hec2I18n.getI18n("CreateProjectLocation.Title").getText(), true);
		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, Hec2I18n.getI18n("CreateProjectLocation.Name").createJLabel(), _nameField, null);
		JButton browse = new JButton("...");
		browse.addActionListener(e -> chooseDirectory());
		addRow(fields, 1, Hec2I18n.getI18n("CreateProjectLocation.Directory").createJLabel(), _directoryField, browse);
		_dialog.getContentPane().add(fields, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(this::buttonAction);
		_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		_dialog.pack();
		_dialog.setLocationRelativeTo(parent);
		_dialog.setVisible(true);
	}

	private static void addRow(JPanel panel, int row, JLabel label, JTextField field, JButton button)
	{
		label.setLabelFor(field);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		panel.add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, gbc);
		if (button != null)
		{
			gbc.gridx = 2;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			panel.add(button, gbc);
		}
	}

	private void chooseDirectory()
	{
		JFileChooser chooser = new JFileChooser(_directoryField.getText().trim());
		chooser.setDialogTitle(Hec2I18n.getI18n("CreateProjectLocation.Chooser").getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(_dialog) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
		{
			_directoryField.setText(chooser.getSelectedFile().getPath());
		}
	}

	/**
	 * OK adds the location and closes the dialog, unless the name or the directory is missing or
	 * the directory is a location already; Cancel closes it.
	 */
	private void buttonAction(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK_BUTTON)
		{
			String name = _nameField.getText().trim();
			String directory = _directoryField.getText().trim();
			if (name.isEmpty() || directory.isEmpty())
			{
				RMAIO.postError(_dialog, Hec2I18n.getI18n("CreateProjectLocation.Msg.Missing").getText());
				return;
			}
			if (!ProjectLocations.addProjectLocation(new ProjectLocation(name, directory)))
			{
				RMAIO.postError(_dialog, Hec2I18n.getI18n("CreateProjectLocation.Msg.NotAdded").format(directory));
				return;
			}
		}
		_dialog.dispose();
	}
}
