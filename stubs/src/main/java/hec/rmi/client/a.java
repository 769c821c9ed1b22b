package hec.rmi.client;

import hec.callback.services.ClientCallbackService;

import java.util.logging.Logger;

/**
 * Stand-in for the maker's login callback (hec.rmi.client, served nowhere): the usage
 * notification of one signed-in user, told by its ClientCallbackService when it attaches.
 */
public class a {

	private static final Logger LOGGER = Logger.getLogger(a.class.getName());

	private final String _userId;

	/**
	 * @param service the service that tells this notification
	 */
	public a(String userId, ClientCallbackService service) {
		_userId = userId;
	}

	/**
	 * The service attached: the user's usage is counted from now on.
	 */
	public void attached() {
		LOGGER.info("Usage login of " + _userId);
	}
}
