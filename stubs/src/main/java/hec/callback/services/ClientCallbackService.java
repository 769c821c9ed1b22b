package hec.callback.services;

import hec.rmi.client.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Stand-in for the maker's client callback service (hec.callback.services, served nowhere): the
 * notifications of one signed-in user's usage; attaching tells each of them that the user's
 * usage is now counted (here, by logging it: the stand-in login server keeps no usage).
 */
public class ClientCallbackService {

	private static final Logger LOGGER = Logger.getLogger(ClientCallbackService.class.getName());

	private final String _userId;
	private final List<a> _notifications = new CopyOnWriteArrayList<>();
	private boolean _attached;

	/**
	 * @param userId the signed-in user's id
	 */
	public ClientCallbackService(String userId) {
		_userId = userId;
	}

	public void addCallbackNotification(a notification) {
		_notifications.add(notification);
		if (_attached) {
			notification.attached();
		}
	}

	/**
	 * Attaches the service and tells its notifications.
	 */
	public void attachToServer() {
		_attached = true;
		LOGGER.fine("Usage callback attached for " + _userId);
		for (a notification : _notifications) {
			notification.attached();
		}
	}
}
