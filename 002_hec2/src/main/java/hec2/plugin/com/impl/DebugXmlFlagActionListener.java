package hec2.plugin.com.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the RAS property page that its "Debug XML calls to RAS" check box was clicked.
 */
class DebugXmlFlagActionListener implements ActionListener {

	private final RasPluginPropertyPage _page;

	DebugXmlFlagActionListener(RasPluginPropertyPage page) {
		_page = page;
	}

	public void actionPerformed(ActionEvent e) {
		_page.debugFlagCheckAction();
	}
}
