package hec.login.data;

/**
 * Stand-in for the maker's login data (hec.login.data, served nowhere): one server a client may
 * connect to, as a row of the login setup table: its display name, host address, port and the
 * name the server is known by (the kind of server: rows of one server name are set up together).
 */
public class ServerInfo {

	private String _displayName;
	private String _host;
	private int _port;
	private String _serverName;

	public ServerInfo() {
	}

	/**
	 * @param displayName the name shown to the user
	 * @param host the host address
	 * @param port the port
	 * @param serverName the name the server is known by
	 */
	public ServerInfo(String displayName, String host, int port, String serverName) {
		_displayName = displayName;
		_host = host;
		_port = port;
		_serverName = serverName;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public String getHost() {
		return _host;
	}

	public void setHost(String host) {
		_host = host;
	}

	public int getPort() {
		return _port;
	}

	public void setPort(int port) {
		_port = port;
	}

	public String getServerName() {
		return _serverName;
	}

	public void setServerName(String serverName) {
		_serverName = serverName;
	}

	/**
	 * @return the display name, else the host
	 */
	@Override
	public String toString() {
		return _displayName != null ? _displayName : String.valueOf(_host);
	}
}
