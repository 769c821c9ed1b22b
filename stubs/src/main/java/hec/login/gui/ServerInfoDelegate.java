package hec.login.gui;

import hec.login.data.ServerInfo;

import java.util.List;

/**
 * Stand-in for the maker's login library (hec.login.gui, served nowhere): where the servers of
 * a setup dialog (DefaultLoginSetup) come from and go to.
 */
public interface ServerInfoDelegate {

	/**
	 * @return the class of the servers
	 */
	Class<? extends ServerInfo> getServerInfoClass();

	/**
	 * @return a new server of that class, not yet kept (a new row of the setup table)
	 */
	ServerInfo newServerInfo();

	/**
	 * @return the servers kept
	 */
	List<ServerInfo> getServerInfoList();

	/**
	 * Keeps the servers in place of those kept before.
	 * @param servers the servers
	 */
	void setServerInfoList(List<ServerInfo> servers);
}
