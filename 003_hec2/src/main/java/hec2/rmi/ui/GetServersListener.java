package hec2.rmi.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "Get Server(s)" button of the RmiServerLoginSetup table: looks up the login servers of the
 * selected row's server.
 */
class GetServersListener implements ActionListener {

	private final RmiServerLoginSetup _setup;

	/**
	 * @param setup the dialog whose button this listens to
	 */
	GetServersListener(RmiServerLoginSetup setup) {
		_setup = setup;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		_setup.lookupLoginServers();
	}
}
