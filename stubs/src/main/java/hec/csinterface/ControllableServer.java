package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the maker's controllable server interface (hec.csinterface, served nowhere): a
 * file server that names the login servers it is registered with. hec.csinterface.StandInServer
 * binds one under the name "ControllableServer".
 */
public interface ControllableServer extends Remote {

	/**
	 * @return the urls ("//host:port/Name") of the login servers (Strings)
	 */
	List getLoginServerUrlsRegisteredWith() throws RemoteException;
}
