/*
 * Swing action that logs a user into the login server named by an RmiServerInfo and keeps the
 * resulting UserProfile. Callers set the server info, user, password and app name, fire the
 * action, then read isSuccessful or getUserProfile. performLogin checks its inputs, looks up the
 * login server and hands it to doLogin, which chooses how credentials are sent from the server's
 * encryption type. Failures are logged and leave the profile null instead of throwing.
 */
package hec2.rmi.action;

import hec.client.ClientLoginDialog;
import hec.csinterface.RmiLogin;
import hec.lang.c;
import hec.rmi.proxy.NotifyUserProxy;
import hec.security.EncryptionType;
import hec.security.UserProfile;
import hec.security.l;

import hec2.rmi.b.RmiServerInfo;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

public class RmiServerLoginAction extends AbstractAction
{	
	private String _username;
	private String _password;
	private RmiServerInfo _serverInfo;
	private UserProfile _userProfile;
	private String _appName;
	private RmiLogin _loginServer; 

	/**
	 * Each firing replaces the previous profile, so a failed retry also clears an earlier
	 * successful login.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//	perform the login
		_userProfile = performLogin();
	}
	
	public UserProfile getUserProfile()
	{
		return _userProfile;
	}
	
	public void setAppName(String appName)
	{
		_appName = appName;
	}
	
	public String getAppName()
	{
		return _appName;
	}
	
	public void setUser(String user)
	{
		_username = user;
	}
	
	public String getUser()
	{
		return _username;
	}
	
	public void setPassword(String password)
	{
		_password = password;
	}
	
	public String getPassword()
	{
		return _password;
	}

	public void setServerInfo(RmiServerInfo serverInfo)
	{
		_serverInfo = serverInfo;
	}
	
	public RmiServerInfo getServerInfo()
	{
		return _serverInfo;
	}

	public RmiLogin getLoginServer()
	{
		return _loginServer;
	}

	/**
	  Did the login succeed?
	  
	 */
	public boolean isSuccessful()
	{
		return _userProfile != null;
	}

	private UserProfile performLogin()
	{
		//	make sure that validations are passing
		if (_serverInfo == null)
		{
			return null;
		}

		String loginServerUrl = _serverInfo.getLoginServerUrl();
		if (loginServerUrl == null)
		{
			return null;
		}
		Logger logger = Logger.getLogger(RmiServerLoginAction.class.getName());

		// Cleared before the lookup so getLoginServer does not report a server from an earlier
		// attempt once this lookup throws.
		_loginServer = null;
		try
		{
			_loginServer = (RmiLogin) hec.rmi.b.lookup(loginServerUrl);
			if (_loginServer == null)
			{
				logger.warning("Can't locate login server: " + loginServerUrl);
				return null;
			}
		}
		catch (Exception ex)
		{
			logger.warning( "Can't locate login server: " + loginServerUrl);
			return null;
		}
		
		UserProfile userProfile = null;
		try
		{
			userProfile = doLogin(_appName, _loginServer);
			if (userProfile == null)
			{
				logger.warning( "The Login or Password is incorrect. "
					+ "Please reenter your Login and/or Password.\n"
					+ "Letters must be typed using the correct case. "
					+ "Make sure that Caps Lock is not accidentally on.");
			}
			else
			{
				String userName = userProfile.getUserName();
				logger.info( "User: " + userName + " logged into: " 
						+ _serverInfo.getDisplayName() + " login server");
			}
		}
		catch (c lex)
		{
			// An exception of type c from doLogin leaves userProfile null, so the method returns
			// null after logging only at fine level.
			logger.fine(lex.getMessage());
		}
		catch (RemoteException ex)
		{
			logger.fine("Caught RemoteException on logging in " + ex);
			logger.warning("Error logging into login server: " + loginServerUrl 
							+ "\n" + ex.getMessage());
			return null;
		}

		return userProfile;
	}
	
	/**
	 *	Checks the version against the login server if required and logs in
	 *	with the encryption type the login server uses.
	 */
	protected UserProfile doLogin(String app, RmiLogin aLoginServer)
		throws RemoteException, c
	{
		UserProfile userProfile = null;
		// Get the encryption type used by the login server.
		EncryptionType encryptionType = aLoginServer.getEncryptionType();
		aLoginServer.getAuthenticationServiceType();
					
		if (encryptionType.equals(EncryptionType.VERSION_KEY))
		{
			String[] remoteVersionStamp; 
			try
			{
				// Exception display through NotifyUserProxy is turned off only for the stamp
				// request and switched back on once it returns or throws a RemoteException.
				NotifyUserProxy.setDisplayExceptions(false);
				remoteVersionStamp = aLoginServer.getVersionStamp();	
			}
			catch (RemoteException e)
			{
				// A stamp that cannot be fetched becomes this placeholder, which is then compared
				// and shown in the mismatch message like a real one.
				remoteVersionStamp = new String[]{"Version not available "};
			}
			NotifyUserProxy.setDisplayExceptions(true);
			//check if local version equals remote version
			String[] localVersionStamp = RMAIO.getVersionStamp();
			// Only the first element of each stamp is compared; a null local stamp also counts as
			// a mismatch, raised as a RemoteException that performLogin logs.
			if ( localVersionStamp == null
				|| !remoteVersionStamp[0].equals(localVersionStamp[0]))
			{
				throw new RemoteException("Version mismatch: Remote version is: "
								+ remoteVersionStamp[0]
								+ " Local version is: "
								+ (localVersionStamp == null ? null : localVersionStamp[0]));
			}
		}
		//perform login		
		if (encryptionType.equals(EncryptionType.VERSION_KEY))
		{
			// Both the password and the user name go through l.getEncryptedPassword with the
			// strings from ClientLoginDialog.getServerVersion before login.
			String[] loginKeyBytes = ClientLoginDialog.getServerVersion(aLoginServer);
			byte[] password = l.getEncryptedPassword(_password, loginKeyBytes);
			String userString = _username;
			byte[] userid = l.getEncryptedPassword(userString, loginKeyBytes);
			userProfile = aLoginServer.login(userid, password, app);
		}
		else if (encryptionType.equals(EncryptionType.CLEAR_TEXT))
		{
			String userString = _username;
			// Clear text sends the raw bytes in the platform default charset; a null user name or
			// password here throws NullPointerException.
			byte[] userid = userString.getBytes();
			byte[] password = _password.getBytes();
			userProfile = aLoginServer.login(userid, password, app);		
		}
		// An encryption type other than VERSION_KEY or CLEAR_TEXT skips login and returns null,
		// which performLogin logs as a wrong login or password.
		return userProfile;
	}	  
}
