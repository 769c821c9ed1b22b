package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.factories.PropertyPageFactory;
import com.ixnebex.model.Project;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.swing.ButtonCmdPanel;

/**
 * The options dialog (Edit &gt; Options...): one tab for each page made by the registered
 * PropertyPageFactory objects. OK and Apply save every page, OK and Cancel close the dialog.
 */
public class OptionsDialog extends JDialog {

	private static final List<PropertyPageFactory> _factories = new ArrayList<>();

	private final List<PropertiesPage> _pages = new ArrayList<>();

	/**
	 * @param parent the main window
	 */
	public OptionsDialog(Frame parent) {
		super(parent, ClientI18n.getI18n("Options.Title").getText(), true);
		JTabbedPane tabs = new JTabbedPane();
		Project project = Project.getCurrentProject();
		synchronized (_factories) {
			for (PropertyPageFactory factory : _factories) {
				PropertiesPage page = factory.createPropertyPage(CommandManager.getCommandManager());
				page.fillPanel(project);
				tabs.addTab(page.getTabName(), page);
				_pages.add(page);
			}
		}
		if (_pages.isEmpty()) {
			getContentPane().add(new JLabel(ClientI18n.getI18n("Options.NoPages").getText()), BorderLayout.CENTER);
		} else {
			getContentPane().add(tabs, BorderLayout.CENTER);
		}
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_CANCEL_APPLY_BUTTONS);
		buttons.addCmdPanelListener(e -> {
			if (e.getID() != ButtonCmdPanel.CANCEL_BUTTON) {
				savePages();
			}
			if (e.getID() != ButtonCmdPanel.APPLY_BUTTON) {
				dispose();
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Adds a factory whose page the dialog shows from now on.
	 */
	public static void addPropertyPageFactory(PropertyPageFactory factory) {
		synchronized (_factories) {
			if (!_factories.contains(factory)) {
				_factories.add(factory);
			}
		}
	}

	private void savePages() {
		Project project = Project.getCurrentProject();
		for (PropertiesPage page : _pages) {
			page.savePanel(project);
		}
	}
}
