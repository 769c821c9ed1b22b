package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the maker's remote file manager interface (hec.csinterface, served nowhere): the
 * files of a file server. Paths are those of the server's files, "/" or "\" separated, and are
 * read below the folder the server serves. The Identifiers returned carry a hec.io.HecFile whose
 * reads and writes come back here (readFile, writeFile). hec.csinterface.StandInServer binds one
 * under the name "RmiFileManager".
 */
public interface RmiFileManager extends Remote {

	boolean isAlive() throws RemoteException;

	/**
	 * @return the existing file or directory, or null when there is none
	 */
	Identifier openFile(String userId, Identifier id) throws RemoteException;

	/**
	 * Makes a new directory when the path ends with a separator; otherwise makes the missing
	 * directories of a new file (the file itself is made by its first write).
	 * @return the new file or directory, or null when it cannot be made
	 */
	Identifier newFile(String userId, Identifier id) throws RemoteException;

	/**
	 * @return true when the file is now locked on the server (it stays locked until unlockFile)
	 */
	boolean lockFile(Identifier id, FileLock lock) throws RemoteException;

	/**
	 * @return true when the file was locked and is now unlocked
	 */
	boolean unlockFile(Identifier id, FileLock lock) throws RemoteException;

	/**
	 * @param filter a file name ending ("*.prj" or ".prj"), or null for all
	 * @return the files and directories of the directory, or null when it is not one
	 */
	List<Identifier> getRemoteFileIDList(String user, String directory, String filter) throws RemoteException;

	/**
	 * @param filters file name endings; empty for all
	 * @param recurse whether to list the files of the subdirectories too
	 * @return the files of the directory (and their subdirectories when listed), or null when it
	 *         is not one
	 */
	List<Identifier> getRemoteFileIDList(String user, String directory, Vector<String> filters, boolean recurse)
			throws RemoteException;

	/**
	 * @return the tops of the server's file tree (the served folder, as "/")
	 */
	List<Identifier> getRemoteDriveIDList(String userId) throws RemoteException;

	boolean fileExists(String path) throws RemoteException;

	/**
	 * Copies the file, replacing the destination.
	 */
	boolean copyFile(Identifier source, Identifier destination) throws RemoteException;

	/**
	 * Copies the directory with everything in it.
	 */
	boolean copyDirectory(Identifier source, Identifier destination) throws RemoteException;

	/**
	 * Deletes the directory with everything in it.
	 */
	boolean deleteDirectory(String path) throws RemoteException;

	/**
	 * @return the bytes stored in the file, or null when it cannot be read
	 */
	byte[] readFile(String userId, Identifier id) throws RemoteException;

	/**
	 * @param append whether to add the bytes at the end instead of replacing the contents
	 * @return true when written
	 */
	boolean writeFile(String userId, Identifier id, byte[] bytes, boolean append) throws RemoteException;
}
