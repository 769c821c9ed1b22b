package hec.security;

import java.io.Serializable;

/**
 * Stand-in for the maker's user profile (hec.security, served nowhere): what a login server
 * answers for a signed-in user.
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _userName;
	private final String _password;
	private final String _userId;
	private final String _key;

	/**
	 * @param userId the id the user's file requests carry
	 * @param key the key issued with this login
	 */
	public UserProfile(String userName, String password, String userId, String key) {
		_userName = userName;
		_password = password;
		_userId = userId;
		_key = key;
	}

	public String getUserName() {
		return _userName;
	}

	public String getPassword() {
		return _password;
	}

	public String getUserId() {
		return _userId;
	}

	public String getKey() {
		return _key;
	}
}
