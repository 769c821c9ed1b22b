/*
 * Builds an options tab holding a debug-XML check box and, when the system property
 * RAS.showPropertiesInOptions is true, a scrolling list of name=value entries taken from a
 * RasDebugger. fillPanel copies the debugger's flag and properties into the controls, and
 * savePanel writes only the check box back. The check box's action handler changes nothing itself,
 * so a new flag value takes effect only when the page is saved.
 */
package hec2.plugin.com.impl;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class RasPluginPropertyPage extends PropertiesPage {

	private RmaJCheckBox _debugXmlFlagChk;
	private RasDebugger _rasUtil;
	private RmaJList _propList;

	public RasPluginPropertyPage(RasDebugger util, CommandManager cmdManager) {
		super(new GridBagLayout());

		_rasUtil = util;
		setCommandManager(cmdManager);

		buildControls();
		addListeners();
	}

	protected void buildControls() {

		_debugXmlFlagChk = new RmaJCheckBox("Debug XML calls to RAS");

		GridBagConstraints gridCons = new GridBagConstraints();
		gridCons.gridx = GridBagConstraints.RELATIVE;
		gridCons.gridy = GridBagConstraints.RELATIVE;
		gridCons.gridwidth = GridBagConstraints.REMAINDER;
		gridCons.weightx = 1.0d;
		// The near-zero vertical weight keeps this row at its natural height, so spare height goes
		// to the list row, whose weight is 1.
		gridCons.weighty = 0.001d;
		gridCons.anchor = GridBagConstraints.NORTHWEST;
		gridCons.fill = GridBagConstraints.NONE;
		gridCons.insets = RmaInsets.INSETS5505;
		add(_debugXmlFlagChk, gridCons);

		_propList = new RmaJList();
		
		gridCons.gridx = GridBagConstraints.RELATIVE;
		gridCons.gridy = GridBagConstraints.RELATIVE;
		gridCons.gridwidth = GridBagConstraints.REMAINDER;
		gridCons.weightx = 1.0d;
		gridCons.weighty = 1.0d;
		gridCons.anchor = GridBagConstraints.NORTHWEST;
		gridCons.fill = GridBagConstraints.BOTH;
		gridCons.insets = RmaInsets.INSETS5505;
		// The list is created either way, so _propList is never null, but it is shown only under
		// the same system property that fillPanel checks before filling it.
		if (Boolean.getBoolean("RAS.showPropertiesInOptions")) {
			add(new JScrollPane(_propList), gridCons);
		}


	}

	protected void addListeners() {
		_debugXmlFlagChk.addActionListener(new DebugXmlFlagActionListener(this));
	}

	protected void debugFlagCheckAction() {
		// nothing to do here; the flag is applied in savePanel
	}

	/**
	 * initializes the panel 
	 **/
	public void fillPanel(Project project) {
		_debugXmlFlagChk.setSelected(_rasUtil.isDebugXml());
		
		if (Boolean.getBoolean("RAS.showPropertiesInOptions")) {
			Properties props = _rasUtil.getProperties();
			if (props != null) {
				// Each name becomes one entry such as "timeout=30"; a null props leaves the list's
				// current model in place.
				Enumeration names = props.propertyNames();
				List nameValue = new ArrayList();
				
				while (names.hasMoreElements()) {
					String name = (String)names.nextElement();
					String value = props.getProperty(name);
					nameValue.add(name + "=" + value);
				}
				RmaListModel listModel = new RmaListModel(true, nameValue);
				_propList.setModel(listModel);
			}
		}
	}

	/**
	 * Applies the debug XML flag from the panel to the debugger
	 * @return boolean, true = success
	 **/
	public boolean savePanel(Project project) {
		// Always reports success; the property list is display-only, so the flag is the only value
		// written back.
		_rasUtil.setDebugXml(_debugXmlFlagChk.isSelected());
		return true;
	}

	public String getTabName() {
		return "RAS Plugin";
	}
}
