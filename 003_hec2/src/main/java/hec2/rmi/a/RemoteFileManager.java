/*
 * Implements FileManager by forwarding each file operation to a remote RmiFileManager reached over
 * RMI. It is built either from server info, whose url connect() looks up, or around a remote
 * object already in hand. Each forwarding method first checks isConnected(), which asks the remote
 * object isAlive(). A missing connection or a caught RemoteException comes back as null or false
 * after being logged. Calls that need a user pass the id held by UserId, the two getFileList calls
 * pass the browser's user instead, and the list, listener, preferences, file-time and file-count
 * methods throw UnsupportedOperationException.
 */
package hec2.rmi.a;

import com.ixnebex.client.Browser;
import com.ixnebex.io.CopyDirProgressCallback;
import com.ixnebex.io.FileListener;
import com.ixnebex.io.FileManager;
import com.ixnebex.io.RmaFile;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.UserId;

import hec2.io.RmaToHecFile;
import hec2.rmi.b.RmiServerInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RemoteFileManager implements FileManager {

    /**
     * Set only by the server-info constructor; serverUrl() reads it, so a manager built around an
     * RmiFileManager can't look the server up again and connect() throws NullPointerException once
     * that object stops answering isAlive().
     */
    private RmiServerInfo _serverInfo;
    /**
     * The remote endpoint; null until connect() succeeds on a manager built from server info, and
     * replaced on each new lookup.
     */
    private RmiFileManager _fileManager;

    public RemoteFileManager(RmiServerInfo serverInfo) {
        _serverInfo = serverInfo;
    }

    public RemoteFileManager(RmiFileManager fileManager) {
        _fileManager = fileManager;
    }

    /**
     * Keeps the current remote object while it answers isAlive(); otherwise looks it up again by
     * url, which java.rmi.Naming.lookup resolves. Every normal return is true, so a failed lookup
     * shows up only as one of the declared exceptions, as does a RemoteException from isAlive().
     */
    public boolean connect() throws MalformedURLException, RemoteException, NotBoundException {
        if (_fileManager != null && _fileManager.isAlive()) {
            return true;
        }

        // The cast assumes the object bound at the url is an RmiFileManager; any other object
        // fails here with ClassCastException.
        _fileManager = (RmiFileManager) hec.rmi.b.lookup(serverUrl());
        return true;
    }

    private RmiFileManager fileManager() {
        return _fileManager;
    }

    private String serverUrl() {
        return _serverInfo.getUrl();
    }

    /**
     * A null endpoint and a RemoteException from isAlive() both count as disconnected; the
     * exception is logged at FINEST only.
     */
    public boolean isConnected() {
        RmiFileManager fileManager = fileManager();
        try {
            if (fileManager == null) {
                return false;
            } else {
                return fileManager.isAlive();
            }
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.FINEST, "Exception received when checking if file manager is alive.", ex);
            return false;
        }
    }

    /**
     * This is the id that RmiClient.userLoggedIn sets through UserId during login.
     */
    private String currentUserId() {
        return UserId.getUserId();
    }

    public Identifier openFile(Identifier id, boolean makeDir) {
        if (!isConnected()) {
            return null;
        }
        try {
            return fileManager().openFile(currentUserId(), id);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error opening file " + id.getPath(), ex);
            return null;
        }
    }

    /**
     * Same shape as openFile but calls newFile, so the result is the identifier the server hands
     * back for the new file, or null.
     */
    public Identifier createFile(Identifier id) {
        if (!isConnected()) {
            return null;
        }
        try {
            return fileManager().newFile(currentUserId(), id);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error opening file " + id.getPath(), ex);
            return null;
        }
    }

    /**
     * The lock is forwarded without a user id, and false covers a refused lock, no connection and
     * a RemoteException alike, so callers can't tell these apart.
     */
    public boolean lockFile(Identifier id, FileLock lock) {
        if (!isConnected()) {
            return false;
        }
        try {
            return fileManager().lockFile(id, lock);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "lockFile:error locking file " + id.getPath(), ex);
        }
        return false;
    }

    public boolean unlockFile(Identifier id, FileLock lock) {
        if (!isConnected()) {
            return false;
        }
        try {
            return fileManager().unlockFile(id, lock);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error locking file " + id.getPath(), ex);
        }
        return false;
    }

    /**
     * The filter string goes to the server as is, together with the browser's current user rather
     * than the UserId value used by the open and create calls.
     */
    public List<Identifier> getFileList(String directory, String filter) {
        if (!isConnected()) {
            return null;
        }
        try {
            return fileManager().getRemoteFileIDList(Browser.getBrowser().getUser(), directory, filter);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error getting file list for " + directory, ex);
            return null;
        }
    }

    public List<Identifier> getFileList(String directory, String fileMask, boolean recurse) {
        if (!isConnected()) {
            return null;
        }

        try {
            // A null mask leaves the vector empty, so the server gets no masks rather than a null
            // element; a mask such as "*.txt" is sent as a one-element vector.
            Vector<String> fileMasks = new Vector<String>();
            if (fileMask != null) {
                fileMasks.add(fileMask);
            }
            return fileManager().getRemoteFileIDList(Browser.getBrowser().getUser(), directory, fileMasks, recurse);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error getting file list for " + directory, ex);
            return null;
        }
    }

    public List<Identifier> getDriveList() {
        if (!isConnected()) {
            return null;
        }
        try {
            return fileManager().getRemoteDriveIDList(currentUserId());
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error getting drive list", ex);
            return null;
        }
    }

    /**
     * Opens the path if the server knows it and otherwise asks for a new file, so a missing path
     * is created as a side effect; null comes back only when both calls give null. The server's
     * identifier is wrapped as RmaToHecFile around its File.
     */
    @Override
      public RmaFile getFile(String pathname) {
        if(!isConnected()) return null;
        Identifier id = new Identifier(pathname);
        Identifier fileId;
        try {
            
   
            fileId = fileManager().openFile(currentUserId(), id);
            if(fileId == null)
                fileId = fileManager().newFile(currentUserId(),id);
            
            if(fileId == null)
                return null;
            else
                return new RmaToHecFile(fileId.getFile());

        } catch(RemoteException e) {
          Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error getting file " + pathname, e);
          return null;            
        }
    }
    /**
     * Runs the same open-then-create sequence as getFile(String).
     */
    @Override
    public RmaFile getFile(String pathname, boolean makeDir) {
        if(!isConnected()) return null;
        Identifier id = new Identifier(pathname);
        Identifier fileId;
        try {
            
   
            fileId = fileManager().openFile(currentUserId(), id);
            if(fileId == null)
                fileId = fileManager().newFile(currentUserId(),id);
            
            return fileId == null ? null : new RmaToHecFile(fileId.getFile());
            
        } catch(RemoteException e) {
          Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error getting file " + pathname, e);
          return null;            
        }
    }
    @Override
    public boolean fileExists(String pathName) {
        if (!isConnected()) {
            return false;
        }
        try {
            return fileManager().fileExists(pathName);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error on fileExists " + pathName, ex);
        }
        return false;
    }

    /**
     * Nulls are rejected before any Identifier is built, because getPath() on a null file would
     * throw; the server receives both files only as path identifiers.
     */
    public boolean copyFile(RmaFile source, RmaFile destination) {
        if (!isConnected()) {
            return false;
        }
        if(source == null || destination == null) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "null file on copyFile src=" + source + " dest =" + destination);

            return false;
        }
        Identifier srcID = new Identifier(source.getPath());
        Identifier dstID = new Identifier(destination.getPath());
        try {
            return fileManager().copyFile(srcID, dstID);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error on copyFile " + source, ex);
        }
        return false;
    }

    public List<String> list(String filename, FilenameFilter filter) {
        throw new UnsupportedOperationException("not supported");
    }

    public List<String> list(String filename, FilenameFilter filter, boolean recurse) {
        throw new UnsupportedOperationException("not supported");
    }

    /**
     * The copy runs on the server between the two directory path identifiers; the result is the
     * server's boolean, or false when disconnected or on a RemoteException.
     */
    public boolean copyDirectory(String sourceDir, String destinationDir, FilenameFilter filter,
            CopyDirProgressCallback progressCallback) {
        if (!isConnected()) {
            return false;
        }
        Identifier src = new Identifier(sourceDir);
        Identifier dst = new Identifier(destinationDir);
        try {
            return fileManager().copyDirectory(src, dst);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error on copy directory " + sourceDir, ex);
        }
        return false;
    }

    @Override
    public boolean createDirectory(String filename) {
        if (!isConnected()) {
            return false;
        }

        // Adds a trailing separator before building the Identifier, which is what separates this
        // newFile call from createFile's unchanged path: "data" becomes "data/", while "data/" and
        // "data\" stay as they are. A null filename throws NullPointerException here.
        String name = filename;
        if (!filename.endsWith("/") && !filename.endsWith("\\")) {
            name = name.concat("/");
        }
        Identifier id = new Identifier(name);

        Identifier fileID;
        try {
            fileID = fileManager().newFile(currentUserId(), id);
        } catch (RemoteException ex) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error creating directory for " + filename, ex);
            return false;
        }
        // Success means only that the server returned an identifier; it doesn't report whether the
        // directory already existed.
        if (fileID != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public RmaFile getUserPreferencesFile(String filename) {
        throw new UnsupportedOperationException("not supported");
    }

    public void addFileListener(RmaFile file, FileListener fl) {
        throw new UnsupportedOperationException("not supported");
    }

    public void removeFileListener(RmaFile file, FileListener fl) {
        throw new UnsupportedOperationException("not supported");
    }

    public void updateFileTime(RmaFile file, long updateTime) {
        throw new UnsupportedOperationException("not supported");
    }

    /**
     * Sends the absolute path of the local File, so a relative File is resolved against this JVM's
     * working directory before the server sees it.
     */
    public boolean deleteDirectory(File directory) {
        if (!isConnected()) {
            return false;
        }
        try {
            return fileManager().deleteDirectory(directory.getAbsolutePath());
        } catch (RemoteException e) {
            Logger.getLogger(RemoteFileManager.class.getName()).log(Level.WARNING, "Error deleting directory for " + directory.getAbsolutePath(), e);
        }
        return false;
    }

    public int getFileCount(String objectPath) {
        throw new UnsupportedOperationException("not supported");
    }
}
