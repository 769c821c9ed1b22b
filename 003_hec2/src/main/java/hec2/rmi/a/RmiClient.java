/*
 * Runs the RMI login for the client and records its outcome. doLogin tries a silent login with
 * stored credentials, falls back to a login dialog, and then calls userLoggedIn. userLoggedIn
 * stores the server info, login server and user profile, sets the process-wide UserId, registers a
 * usage callback with the login server and writes the offered and last-used servers into
 * preference nodes keyed by server name, which getPrefsServerInfoList and
 * getPrefsLastRmiServerInfo read back. The file manager getters return the shared
 * RemoteFileManager after trying to connect it.
 */
package hec2.rmi.a;

import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.io.FileManager;

import hec.appInterface.FileOpener;
import hec.callback.services.ClientCallbackService;
import hec.client2.LoginUtil;
import hec.csinterface.RmiLogin;
import hec.lang.UserId;
import hec.login.data.ServerInfo;
import hec.security.UserProfile;

import hec2.client.h;
import hec2.rmi.action.RmiServerLoginAction;
import hec2.rmi.b.LoginServerInfo;
import hec2.rmi.b.RmiServerInfo;
import hec2.rmi.ui.RmiServerLoginDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Login support that keeps the server info, login server and user profile from the last successful
 * login. It saves the preferred servers and the last server in the browser preferences, and hands
 * out one shared RemoteFileManager.
 */
public class RmiClient extends h {

    /**
     * Each preference node holds one child per server name, whose keys are display names and whose
     * values are serialized RmiServerInfo strings.
     */
    private static final String PREFERRED_SERVERS_KEY = "PreferredServers";
    private static final String LAST_SERVER_KEY = "LastServer";
    /**
     * In this class the three fields below are written only by userLoggedIn and stay null until a
     * login has gone through it.
     */
    protected RmiServerInfo _rmiServerInfo = null;
    protected RmiLogin _loginServer = null;
    protected UserProfile _userProfile;

    public RmiClient(String args[]) {
        super(args);
    }

    public RmiServerInfo getRmiServerInfo() {
        return _rmiServerInfo;
    }    

    public RmiLogin getLoginServer(LoginServerInfo serverInfo)
    {
        return _loginServer;
    }      

    /**
     * Until a login stores a profile, the superclass's user is returned; afterwards the profile's
     * user name is.
     */
    @Override
    public String getUser()
    {
        if (_userProfile == null)
        {
            return super.getUser();
        }
        return _userProfile.getUserName();        
    }

    private String getPassword()
    {
        if (_userProfile == null)
        {
            return null;
        }
        return _userProfile.getPassword();
    }

    public UserProfile getUserProfile(LoginServerInfo serverInfo)
    {
        return _userProfile;
    }

    public void logout(LoginServerInfo serverInfo, UserProfile profile)
    {
    }

    /**
     * Because getPassword reads only the stored profile, the silent attempt can happen only after
     * an earlier login left a profile with a password.
     */
    public boolean doLogin(List<ServerInfo> serverInfo, RmiServerInfo connectToServer) {
        String appType = getAppType();
        String user = getUser();
        String password = getPassword();

        RmiServerLoginAction loginAction = new RmiServerLoginAction();

        //See if we can auto login
        if (user != null && password != null) {
            loginAction.setAppName(appType);
            loginAction.setUser(user);
            loginAction.setPassword(password);
            loginAction.setServerInfo(connectToServer);
            // actionPerformed is called directly with a null event, and isSuccessful is read
            // straight after it returns.
            loginAction.actionPerformed(null);

            if (loginAction.isSuccessful()) {
                // A null server list leaves the preferred-servers node untouched; only the last
                // server is written.
                userLoggedIn(null, loginAction);
                return true;
            }
        }

        //Didn't auto login, need to ask the user
        RmiServerLoginDialog dialog = new RmiServerLoginDialog();
        dialog.setLoginAction(loginAction);
        dialog.fillForm(serverInfo);
        if (connectToServer != null) {
            dialog.setSelectedServer(connectToServer);
        }
        dialog.setUsername(user);
        dialog.setPassword(password);
        dialog.setAppName(appType);

        // Anything but a cancel is taken as a login, and userLoggedIn then runs with the servers
        // the dialog reports.
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return false;
        } else {
            List<ServerInfo> servers = dialog.getServers();
            userLoggedIn(servers, loginAction);
            return true;
        }
    }

    /**
     * Defaults to an unsubscribed login, so the second UserId call gets the rmi server url.
     */
    public void userLoggedIn(List<ServerInfo> serverList, RmiServerLoginAction loginAction) {
        userLoggedIn(serverList, loginAction, false);
    }

    /**
     * The login action must carry server info: it is dereferenced at once and again when saving
     * the last server, so null throws NullPointerException. UserId and callback setup run only
     * when profile, login server and login server info are all present; the preference writes run
     * in every case.
     */
    public void userLoggedIn(List<ServerInfo> serverInfoList, RmiServerLoginAction loginAction, boolean subscribed) {
        Logger logger = Logger.getLogger(RmiClient.class.getName());

        _rmiServerInfo = loginAction.getServerInfo();
        LoginServerInfo loginServerInfo = _rmiServerInfo.getLoginServerInfo();
        _loginServer = loginAction.getLoginServer();
        _userProfile = loginAction.getUserProfile();
        if (_userProfile != null && _loginServer != null && loginServerInfo != null) {

            //get user id with current date
            UserId.buildUserId(true);
            // After the dated id is built, it is set with the login server url, then set again
            // below either without a url when subscribed or with the rmi server url.
            String loginServerUrl = loginServerInfo.getUrl();
            UserId.setUserId(_userProfile.getUserId(), _userProfile.getKey(), loginServerUrl);

            if (subscribed) {
                UserId.setUserId(_userProfile.getUserId(), _userProfile.getKey());
            } else {
                UserId.setUserId(_userProfile.getUserId(), _userProfile.getKey(), _rmiServerInfo.getUrl());
            }

            // Any exception while creating or attaching the callback is logged at WARNING, and the
            // rest of the login, including the preference writes, still runs.
            try {
                String userID = _userProfile.getUserId();
                _rmiServerInfo.getPort();

                //this callback client object is for usage login
                //usage is from login server
                ClientCallbackService sendNotify = LoginUtil.createClientCallbackService(_userProfile);
                // The callback is kept in _callback and added to the service before
                // attachToServer, so it is registered by the time the service attaches.
                this._callback = new hec.rmi.client.a(userID, sendNotify);
                String loginServerStringUrl = _rmiServerInfo.getLoginServerUrl();
                sendNotify.addCallbackNotification(_callback);
                sendNotify.attachToServer();
                logger.finer("Registering login callback with login server at: " + loginServerStringUrl);
            } catch (Exception ex) {
                logger.log(Level.WARNING, "Error creating login server callback.", ex);
            }
        }


        BrowserPreferences preferences = getPreferences();
        Preferences nodePreferredServers = preferences.getNode(PREFERRED_SERVERS_KEY);
        if (serverInfoList != null) {
            //Put preferred servers into the preferences
            //Its a sort of two level structure -- the first level indicates
            //the server name.  Within that subnode of a certain server name, we have
            //access to rmi ServerInfo by the displayName of the server
            Map<String,Map<String, String>> servers = new HashMap<String,Map<String, String>>();
            // Entries that aren't RmiServerInfo are skipped and never saved.
            for (ServerInfo serverInfo : serverInfoList) {
                if (serverInfo instanceof RmiServerInfo) {
                    //Map displayName to rmi serialization string
                    RmiServerInfo rmiServerInfo = (RmiServerInfo) serverInfo;
                    String serverName = rmiServerInfo.getServerName();
                    String displayName = rmiServerInfo.getDisplayName();
                    String rmiString = rmiServerInfo.toSerializeString();
                    Map nameMap = servers.get(serverName);
                    if (nameMap == null) {
                        nameMap = new HashMap<String, String>();
                        servers.put(serverName, nameMap);
                    }
                    nameMap.put(displayName, rmiString);
                }
            }

            for (Map.Entry<String, Map<String, String>> server : servers.entrySet()) {
                String serverName = server.getKey();
                Map<String, String> serverNameMap = server.getValue();
                // Removing and recreating the node drops display names no longer offered for that
                // server; server names missing from this list keep their old nodes. If removal
                // fails, the new values are written over the old node and stale keys stay.
                Preferences servers_nm = nodePreferredServers.node(serverName);
                try {
                    servers_nm.removeNode();
                } catch (BackingStoreException ex) {
                    logger.log(Level.FINE, "Error removing prefs server name node", ex);
                }
                Preferences servers_preferredServerNode = nodePreferredServers.node(serverName);
                for (Map.Entry<String, String> nameEntry : serverNameMap.entrySet()) {
                    servers_preferredServerNode.put(nameEntry.getKey(), nameEntry.getValue());
                }
            }
        }

        //Saved the last server name.  The last server name
        //Will be the (String) key of the map.  And the value
        //Will be the serialized rmi server string used to
        //connect to the rmi server

        Preferences lastServer = preferences.getNode(LAST_SERVER_KEY);
        String serverName = _rmiServerInfo.getServerName();
        String displayName = _rmiServerInfo.getDisplayName();
        String rmiSerialized = _rmiServerInfo.toSerializeString();

        // The node for this server name is replaced so it holds just the current display name;
        // after a login to server S under display name D, LastServer/S holds only D mapped to the
        // serialized info, which getPrefsLastRmiServerInfo reads back as its first key.
        Preferences servers_lastServer = lastServer.node(serverName);
        try {
            servers_lastServer.removeNode();
        } catch (BackingStoreException ex) {
            logger.log(Level.FINE, "Error removing prefs last server name node", ex);
        }
        lastServer.node(serverName).put(displayName, rmiSerialized);

        // flush writes the changes to the backing store; a failure is logged at FINE and otherwise
        // ignored.
        try {
            nodePreferredServers.flush();
            nodePreferredServers.sync();
            lastServer.flush();
        } catch (BackingStoreException ex) {
            logger.log(Level.FINE, "Error storing server info prefs", ex);
        }
    }

    /**
     * Builds one RmiServerInfo per stored display name under serverName; an unknown name or a
     * backing-store failure gives an immutable empty list, never null. The order follows keys(),
     * which the Preferences API leaves unspecified.
     */
    public List<ServerInfo> getPrefsServerInfoList(String serverName) {
        Logger logger = Logger.getLogger(RmiClient.class.getName());

        BrowserPreferences preferences = getPreferences();
        Preferences nodePreferredServers = preferences.getNode(PREFERRED_SERVERS_KEY);
        Preferences nodeServerName;

        try {
            if (nodePreferredServers.nodeExists(serverName)) {
                List<ServerInfo> infoList = new ArrayList<ServerInfo>();
                nodeServerName = nodePreferredServers.node(serverName);
                String[] keys = nodeServerName.keys();
                for (int i = 0; i < keys.length; i++) {
                    String value = nodeServerName.get(keys[i], null);
                    if (value != null) {
                        ServerInfo si = new RmiServerInfo(value);
                        infoList.add(si);
                    }
                }
                return infoList;
            }
            return Collections.emptyList();
        } catch (BackingStoreException ex) {
            logger.log(Level.FINE, "Error getting preferred server names list", ex);
        }

        return Collections.emptyList();
    }

    /**
     * Returns the first stored entry, the only one once userLoggedIn has written it; null when the
     * server name node, any key or the value is missing, or the store fails.
     */
    public RmiServerInfo getPrefsLastRmiServerInfo(String serverName) {
        Logger logger = Logger.getLogger(RmiClient.class.getName());

        BrowserPreferences browserPreferences = getPreferences();
        Preferences lastServerNode = browserPreferences.getNode(LAST_SERVER_KEY);
        Preferences serverNameNode;
        try {
            if (!lastServerNode.nodeExists(serverName)) {
                return null;
            }
            serverNameNode = lastServerNode.node(serverName);
            String[] keys = serverNameNode.keys();
            if (keys.length < 1) {
                return null;
            }
            String value = serverNameNode.get(keys[0], null);
            if (value == null) {
                return null;
            }
            return new RmiServerInfo(value);
        } catch (BackingStoreException ex) {
            logger.log(Level.FINE, "Error getting preferred server names list", ex);
        }
        return null;
    }

    /**
     * Any Throwable from connect is logged and swallowed, so the returned manager may be
     * disconnected, and its methods then give null or false instead of throwing.
     */
    public FileOpener getFileOpener(RmiServerInfo serverInfo) {
        RemoteFileManager server = getRemoteFileOpener(serverInfo);
        try {
            server.connect();
        } catch (Throwable ex) {
            Logger.getLogger(RmiClient.class.getName()).log(Level.WARNING, "Error connecting to network file server.", ex);
        }
        return server;
    }

    /**
     * Same as getFileOpener, returning the same shared instance typed as FileManager.
     */
    public FileManager getFileManager(RmiServerInfo serverInfo) {
        RemoteFileManager server = getRemoteFileOpener(serverInfo);
        try {
            server.connect();
        } catch (Throwable ex) {
            Logger.getLogger(RmiClient.class.getName()).log(Level.WARNING, "Error connecting to network file server.", ex);
        }
        return server;
    }

    /**
     * Creates one shared instance on the first call. Later calls ignore serverInfo, so every
     * caller gets the file manager for the first server passed. The cast holds because only
     * RemoteFileManager instances are ever assigned.
     */
    public RemoteFileManager getRemoteFileOpener(RmiServerInfo serverInfo) {
        if (_remoteFileOpener == null) {
            _remoteFileOpener = new RemoteFileManager(serverInfo);
        }
        return (RemoteFileManager) _remoteFileOpener;
    }

    public String getUser(LoginServerInfo serverInfo) {
        return getUser();
    }
    private FileOpener _remoteFileOpener;
    /**
     * Holds the usage callback of the latest login that reached the callback setup; each such
     * login replaces it.
     */
    private hec.rmi.client.a _callback;

    
}
