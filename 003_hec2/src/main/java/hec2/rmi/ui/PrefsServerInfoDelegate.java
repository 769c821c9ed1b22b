package hec2.rmi.ui;

import com.ixnebex.client.BrowserPreferences;

import hec.login.data.ServerInfo;
import hec.login.gui.ServerInfoDelegate;

import hec2.rmi.b.RmiServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the network file servers (RmiServerInfo) of one server name in the browser preferences
 * node "PreferredServers", where RmiClient finds them: in the node of the server name, each
 * server's display name maps to its serialized string.
 */
public class PrefsServerInfoDelegate implements ServerInfoDelegate {

	private static final Logger LOGGER = Logger.getLogger(PrefsServerInfoDelegate.class.getName());

	private final Preferences _preferredServers;
	private final String _serverName;

	/**
	 * @param preferences the browser preferences
	 * @param serverName the server name (rmi name) of the servers kept
	 */
	public PrefsServerInfoDelegate(BrowserPreferences preferences, String serverName) {
		_preferredServers = preferences.getNode("PreferredServers");
		_serverName = serverName;
	}

	@Override
	public Class<? extends ServerInfo> getServerInfoClass() {
		return RmiServerInfo.class;
	}

	/**
	 * @return an empty server of the server name
	 */
	@Override
	public ServerInfo newServerInfo() {
		RmiServerInfo server = new RmiServerInfo();
		server.setServerName(_serverName);
		return server;
	}

	@Override
	public List<ServerInfo> getServerInfoList() {
		List<ServerInfo> servers = new ArrayList<ServerInfo>();
		Preferences node = _preferredServers.node(_serverName);
		try {
			for (String key : node.keys()) {
				servers.add(new RmiServerInfo(node.get(key, "")));
			}
		} catch (BackingStoreException e) {
			LOGGER.log(Level.WARNING, "Cannot read the preferred servers", e);
		}
		return servers;
	}

	/**
	 * Keeps the servers in place of those before. A server without a display name is shown by
	 * its url.
	 */
	@Override
	public void setServerInfoList(List<ServerInfo> servers) {
		try {
			_preferredServers.node(_serverName).removeNode();
			Preferences node = _preferredServers.node(_serverName);
			for (ServerInfo info : servers) {
				RmiServerInfo server = (RmiServerInfo) info;
				if (server.getDisplayName() == null || server.getDisplayName().isEmpty()) {
					server.setDisplayName(server.getUrl());
				}
				node.put(server.getDisplayName(), server.toSerializeString());
			}
			_preferredServers.flush();
		} catch (BackingStoreException e) {
			LOGGER.log(Level.WARNING, "Cannot keep the preferred servers", e);
		}
	}
}
