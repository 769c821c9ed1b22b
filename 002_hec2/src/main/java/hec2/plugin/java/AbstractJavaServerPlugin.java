package hec2.plugin.java;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server side of a plugin that runs as a separate Java program (an RMI server started by its
 * AbstractJavaClientPlugin). The server binds itself by name in the RMI registry of its port;
 * clients, and PluginPortScanner, look it up there and get a remote stub, which is why this is a
 * Remote interface (a stub is an instance of the server's remote interfaces, never of its class).
 */
public interface AbstractJavaServerPlugin extends Remote
{
	/**
	 * Closes the server: it is unbound and unexported, with its registry, and its program ends.
	 * @param ignore true to close even when the server holds unsaved work (it is not saved)
	 */
	public abstract void close(boolean ignore) throws RemoteException;
}
