/*
 * Looks up the object at a server's url and, if it is a ControllableServer, returns a copy of the
 * login server urls that server reports being registered with. Each failure posts a message to the
 * user against the parent component and yields null, so callers need only test for null or empty.
 */
package hec2.rmi.a;

import hec.csinterface.ControllableServer;

import hec2.rmi.b.RmiServerInfo;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
  For the given server info, looks up the login servers that the server
  is registered with.
  
 */

public class LoginServerLookup
{
	 public static List<String> lookupLoginServers(Component parent, RmiServerInfo serverInfo)
	 {		    			
			String url = serverInfo.getUrl();
			
			// get a reference to the object.
			Object remoteObject = null;
			// A malformed url is posted as an error, an UnmarshalException as a version warning
			// and any other failure as a not-found warning, and each returns null at once.
			try
	     	{
	     		remoteObject = hec.rmi.b.lookup(url);
	     	}
	     	catch (java.net.MalformedURLException e)
	     	{
	     		StringBuffer buf = new StringBuffer("Url, ");
	     		buf.append(url);
	     		buf.append(", is invalid.");
	     		RMAIO.postError(parent,buf.toString());
	     		return null;
	     	}
	     	catch (java.rmi.UnmarshalException e)
	     	{
	     		StringBuffer buf = new StringBuffer("Incompatible version at ");
	     		buf.append(url);
	     		RMAIO.postWarning(parent,buf.toString());
	     		return null;
	     	}
	     	catch (Exception e)
	     	{
	     		StringBuffer buf = new StringBuffer("Unable to locate server at ");
	     		buf.append(url);
	     		RMAIO.postWarning(parent,buf.toString());
	     		return null;
	     	}	     	
	     	
	     	
	     	// Any other object, including a null result, is reported as not a CWMS server.
	     	if (remoteObject instanceof ControllableServer)
	     	{
	     		ControllableServer server = (ControllableServer)remoteObject;
		     	try
		     	{
		     		List loginServerURLs = server.getLoginServerUrlsRegisteredWith();
		     		// Only a list with at least one url is copied into a new ArrayList and
		     		// returned; a null or empty list, like a RemoteException, ends at the final
		     		// return null.
		     		if (loginServerURLs != null && loginServerURLs.size() >= 1)
		     		{
		     			List urlList = new ArrayList();
		     			urlList.addAll(loginServerURLs);
		     			return urlList;
		     		}
		     	}
		     	catch (RemoteException e)
		     	{
		     		StringBuffer buf = new StringBuffer("Error retrieving login server list from ");
		     		buf.append(url);
		     		RMAIO.postWarning(parent,buf.toString());
		     	}
	     	}
	     	else
	     	{
	     		StringBuffer buf = new StringBuffer("Server at ");
	     		buf.append(url);
	     		buf.append(" is not a CWMS server.");
	     		RMAIO.postWarning(parent,buf.toString());
	     		return null;
	     	}
	     	
	     	return null;
	 }
}
