package hec2.rmi.b;

/**
 * The login server a file server is registered with, by its rmi url ("//host:port/Name").
 */
public class LoginServerInfo {

	private final String _url;

	/**
	 * @param url the rmi url of the login server
	 */
	public LoginServerInfo(String url) {
		_url = url;
	}

	public String getUrl() {
		return _url;
	}

	@Override
	public String toString() {
		return _url;
	}
}
