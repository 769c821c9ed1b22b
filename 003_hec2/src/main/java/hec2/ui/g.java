package hec2.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the "..." button of a ProjectLocationsSelectorPanel: creates a project location.
 */
class g implements ActionListener
{
	private final ProjectLocationsSelectorPanel _panel;

	g(ProjectLocationsSelectorPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_panel.createProjectLocationAction();
	}
}
