package com.ixnebex.client;

import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * An action of the main window's menus. One that needs a project (setNeedsProject) is enabled
 * only while a project is open: it follows the project events.
 */
public abstract class BrowserAction extends AbstractAction implements ProjectListener {

	private static final List<Action> _actionList = Collections.synchronizedList(new ArrayList<>());

	private boolean _needsProject;

	/**
	 * @param i18n the name and mnemonic
	 * @param icon the icon, or null
	 * @param actionCommand the action command
	 */
	public BrowserAction(I18n i18n, Icon icon, String actionCommand) {
		this(i18n.getText(), icon, actionCommand);
		if (i18n.getMnemonic() != 0) {
			putValue(MNEMONIC_KEY, i18n.getMnemonic());
		}
	}

	/**
	 * @param name the name
	 * @param icon the icon, or null
	 * @param actionCommand the action command
	 */
	public BrowserAction(String name, Icon icon, String actionCommand) {
		super(name, icon);
		putValue(ACTION_COMMAND_KEY, actionCommand);
	}

	/**
	 * @return the list of the browser's actions (actions add themselves when they want to be found)
	 */
	public static List<Action> getActionList() {
		return _actionList;
	}

	/**
	 * @param needsProject true when the action is enabled only while a project is open
	 */
	public void setNeedsProject(boolean needsProject) {
		_needsProject = needsProject;
		if (needsProject) {
			Project.addProjectListener(this);
			setEnabled(!Project.getCurrentProject().isNoProject());
		} else {
			Project.removeProjectListener(this);
			setEnabled(true);
		}
	}

	private void enableLater(boolean enabled) {
		if (EventQueue.isDispatchThread()) {
			setEnabled(enabled);
		} else {
			EventQueue.invokeLater(() -> setEnabled(enabled));
		}
	}

	@Override
	public void projectOpened(ProjectEvent projectEvent) {
		if (_needsProject) {
			enableLater(true);
		}
	}

	@Override
	public void projectClosed(ProjectEvent projectEvent) {
		if (_needsProject) {
			enableLater(false);
		}
	}

	@Override
	public void childProjectOpened(ProjectEvent projectEvent) {
	}

	@Override
	public void childProjectClosed(ProjectEvent projectEvent) {
	}

	@Override
	public void projectLoaded(ProjectEvent projectEvent) {
	}

	@Override
	public void projectSaved(ProjectEvent projectEvent) {
	}
}
