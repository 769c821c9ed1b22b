package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One tab of the options dialog: fillPanel shows the settings, savePanel applies them.
 */
public abstract class PropertiesPage extends JPanel {

	protected CommandManager _commandManager;

	/**
	 * @param layout the layout of the page
	 */
	public PropertiesPage(LayoutManager layout) {
		super(layout);
	}

	/**
	 * @param commandManager the command manager through which the page makes its changes
	 */
	public void setCommandManager(CommandManager commandManager) {
		_commandManager = commandManager;
	}

	/**
	 * Shows the settings (of the project, which may be the "no project").
	 */
	public abstract void fillPanel(Project project);

	/**
	 * Applies the settings shown.
	 * @return true when they were applied
	 */
	public abstract boolean savePanel(Project project);

	/**
	 * @return the title of the tab
	 */
	public abstract String getTabName();
}
