package hec.lang;

import java.time.LocalDate;
import java.util.logging.Logger;

/**
 * Stand-in for the maker's user id (hec.lang, served nowhere): the id the program's requests to
 * a file server carry. Before a login it is the local one buildUserId makes (which no server
 * knows); a login binds the id the login server issued, and only with the key issued with it.
 */
public final class UserId {

	private static final Logger LOGGER = Logger.getLogger(UserId.class.getName());

	private static String _userId = System.getProperty("user.name");

	private UserId() {
	}

	/**
	 * Drops the bound id and makes the local one: the system user name, with today's date when
	 * asked.
	 * @return the local id
	 */
	public static synchronized String buildUserId(boolean withDate) {
		_userId = System.getProperty("user.name") + (withDate ? "@" + LocalDate.now() : "");
		return _userId;
	}

	/**
	 * Binds the id a login server issued; without its key the id is not bound.
	 * @param key the key issued with the id
	 * @param url the server the id is used with
	 */
	public static synchronized void setUserId(String id, String key, String url) {
		if (id == null || key == null || key.isEmpty()) {
			LOGGER.warning("No key issued with user id " + id + ": not bound");
			return;
		}
		_userId = id;
		LOGGER.fine("User id " + id + " bound for " + url);
	}

	/**
	 * Binds the id a login server issued, for any server.
	 */
	public static void setUserId(String id, String key) {
		setUserId(id, key, null);
	}

	/**
	 * @return the bound id, or else the local one
	 */
	public static synchronized String getUserId() {
		return _userId;
	}
}
