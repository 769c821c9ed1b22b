package hec.csinterface;

import hec.lang.c;
import hec.security.EncryptionType;
import hec.security.UserProfile;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stand-in for the maker's login server interface (hec.csinterface, served nowhere): the remote
 * sign-in of a user to the file servers. hec.csinterface.StandInServer binds one under the name
 * "RmiLogin".
 */
public interface RmiLogin extends Remote {

	/**
	 * @return how login sends the user name and password
	 */
	EncryptionType getEncryptionType() throws RemoteException, c;

	/**
	 * @return the name of the service that checks the passwords
	 */
	String getAuthenticationServiceType() throws RemoteException, c;

	/**
	 * @return the server's version stamp (element 0 is compared with the client's)
	 */
	String[] getVersionStamp() throws RemoteException, c;

	/**
	 * @param user the user name, as getEncryptionType says
	 * @param password the password, as getEncryptionType says
	 * @param appName the program signing in
	 * @return the user's profile, or null when the user name or password is wrong
	 * @throws c when the login is refused
	 */
	UserProfile login(byte[] user, byte[] password, String appName) throws RemoteException, c;
}
