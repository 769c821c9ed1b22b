package hec.client2;

import hec.callback.services.ClientCallbackService;
import hec.security.UserProfile;

/**
 * Stand-in for the maker's login utilities (hec.client2, served nowhere): the usage callback
 * service of a signed-in user.
 */
public final class LoginUtil {

	private LoginUtil() {
	}

	/**
	 * @param profile what the login server answered
	 * @return the callback service of the profile's user id
	 */
	public static ClientCallbackService createClientCallbackService(UserProfile profile) {
		return new ClientCallbackService(profile.getUserId());
	}
}
