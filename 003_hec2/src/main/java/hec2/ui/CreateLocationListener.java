package hec2.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the "..." button of a ProjectLocationsSelectorPanel: creates a project location.
 */
class CreateLocationListener implements ActionListener
{
	private final ProjectLocationsSelectorPanel _panel;

	CreateLocationListener(ProjectLocationsSelectorPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel.createProjectLocationAction();
	}
}
