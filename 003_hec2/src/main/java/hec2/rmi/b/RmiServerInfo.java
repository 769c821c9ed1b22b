package hec2.rmi.b;

import hec.login.data.ServerInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * A network file server: the rmi name it is bound under (its server name, e.g.
 * "RmiFileManager") at a host and port, and the url of the login server it is registered with.
 * It is kept in the preferences as a string (toSerializeString, read back by RmiServerInfo(String)):
 * {@code displayName=..&host=..&port=..&serverName=..&loginServer=..}, values URL-encoded.
 */
public class RmiServerInfo extends ServerInfo {

	private static final Logger LOGGER = Logger.getLogger(RmiServerInfo.class.getName());

	private static final String DISPLAY_NAME = "displayName";
	private static final String HOST = "host";
	private static final String PORT = "port";
	private static final String SERVER_NAME = "serverName";
	private static final String LOGIN_SERVER = "loginServer";

	private String _loginServerUrl;

	/**
	 * An empty server (a new row of the setup table).
	 */
	public RmiServerInfo() {
	}

	/**
	 * @param serialized a string made by toSerializeString; unknown keys are ignored
	 */
	public RmiServerInfo(String serialized) {
		for (String pair : serialized.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (DISPLAY_NAME.equals(key)) {
				setDisplayName(value);
			} else if (HOST.equals(key)) {
				setHost(value);
			} else if (PORT.equals(key)) {
				try {
					setPort(Integer.parseInt(value));
				} catch (NumberFormatException e) {
					LOGGER.warning("Bad port " + value + " in server info " + serialized);
				}
			} else if (SERVER_NAME.equals(key)) {
				setServerName(value);
			} else if (LOGIN_SERVER.equals(key)) {
				_loginServerUrl = value;
			}
		}
	}

	/**
	 * The server at an rmi url; its display name is the url.
	 * @param url the rmi url of the file server, {@code //host:port/Name}
	 * @param loginServerUrl the rmi url of its login server, may be null
	 * @throws IllegalArgumentException when the url is not of that form
	 */
	public RmiServerInfo(String url, String loginServerUrl) {
		if (url == null || !url.startsWith("//") || url.indexOf('/', 2) < 0) {
			throw new IllegalArgumentException("Not an rmi url (//host:port/Name): " + url);
		}
		int slash = url.indexOf('/', 2);
		String hostPort = url.substring(2, slash);
		int colon = hostPort.lastIndexOf(':');
		setHost(colon < 0 ? hostPort : hostPort.substring(0, colon));
		try {
			setPort(colon < 0 ? java.rmi.registry.Registry.REGISTRY_PORT : Integer.parseInt(hostPort.substring(colon + 1)));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Bad port in " + url, e);
		}
		setServerName(url.substring(slash + 1));
		setDisplayName(url);
		_loginServerUrl = loginServerUrl;
	}

	/**
	 * @return the string RmiServerInfo(String) reads back
	 */
	public String toSerializeString() {
		StringBuilder buf = new StringBuilder();
		append(buf, DISPLAY_NAME, getDisplayName());
		append(buf, HOST, getHost());
		append(buf, PORT, Integer.toString(getPort()));
		append(buf, SERVER_NAME, getServerName());
		append(buf, LOGIN_SERVER, _loginServerUrl);
		return buf.toString();
	}

	private static void append(StringBuilder buf, String key, String value) {
		if (value == null) {
			return;
		}
		if (buf.length() > 0) {
			buf.append('&');
		}
		buf.append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	/**
	 * @return the rmi url of the file server, {@code //host:port/serverName}
	 */
	public String getUrl() {
		return "//" + getHost() + ":" + getPort() + "/" + getServerName();
	}

	/**
	 * @return the rmi url of the login server, or null when none is set
	 */
	public String getLoginServerUrl() {
		return _loginServerUrl;
	}

	public void setLoginServerUrl(String loginServerUrl) {
		_loginServerUrl = loginServerUrl;
	}

	/**
	 * @return the login server, or null when no login server url is set
	 */
	public LoginServerInfo getLoginServerInfo() {
		return _loginServerUrl == null || _loginServerUrl.isEmpty() ? null : new LoginServerInfo(_loginServerUrl);
	}
}
