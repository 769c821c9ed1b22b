package hec2.rmi.ui;

import hec.login.data.ServerInfo;
import hec.login.gui.LoginSetupTableModel;

import hec2.rmi.b.RmiServerInfo;

/**
 * The getter/setter of the "Get Server(s)" column of the RmiServerLoginSetup table: the login
 * server url of the row's server.
 */
class LoginServerColumn implements LoginSetupTableModel.ColumnGetterSetter {

	/**
	 * @param setup the dialog whose table the column is in
	 */
	LoginServerColumn(RmiServerLoginSetup setup) {
	}

	@Override
	public Object getValue(ServerInfo info) {
		return ((RmiServerInfo) info).getLoginServerUrl();
	}

	@Override
	public void setValue(ServerInfo info, Object value) {
		((RmiServerInfo) info).setLoginServerUrl(value == null ? null : value.toString());
	}
}
