/*
 * Builds a table of installed versions of one named application, keyed by version string, and
 * answers lookups against it. findInfo must run first. It reads an XML override file when one
 * exists and otherwise scans the uninstall entries of the Windows registry, in which case it keeps
 * each key whose DisplayName value mentions the application name. The name, version and location
 * of each match are gathered into a RegistryInfo. The getters then resolve a version request,
 * either exact or with a trailing plus for "this or newer", through getRegistryInfo. writeData
 * writes the same XML layout that readInstallInfoFile reads back.
 */
package hec2.util;

import com.registry.RegStringValue;
import com.registry.RegistryKey;
import com.registry.RegistryValue;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.XMLUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

import rma.util.RMAIO;

/**
 * Utility class to find version specific installation information from the windows
 * registry.
 */
public class FindHecApp {
	
	/**
	 * Only one of these two uninstall paths is scanned per run, chosen by is64BitJvm.
	 */
	private static final String UNINSTALL_KEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
	private static final String UNINSTALL_KEY_WOW64 = "SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
	
	private static final String DISPLAY_NAME_VALUE = "DisplayName";

	/**
	 * Static and set only by main; when on, findInfo also prints the path of each matching key.
	 */
	private static boolean debug = false;
	private String appName;
	private String unusedString1;
	private String unusedString2;
	
	/**
	 * Registry keys whose DisplayName value contained appName; findInfo appends to this list
	 * without clearing it first, and main prints it.
	 */
	private List<RegistryKey> matchingKeys = new ArrayList<RegistryKey>();
	/**
	 * Keyed by version string in insertion order; a second install with the same version replaces
	 * the first entry's value but keeps its original position.
	 */
	private Map<String,RegistryInfo> installs = new LinkedHashMap<String,RegistryInfo>();
	
	/**
	 * Path of the installation override file, APPNAME.installInfo in the
	 * configuration directory.
	 */
	private String overrideFile;
	
	public FindHecApp(String appName) {
		this.appName = appName;
	}
	
	/**
	 * Do all the work.. Look through the registry for the installation version,
	 * name, and location that is requested when this finder was first
	 * instantiated.
	 */
	public void findInfo() {
		String uninstallKey = UNINSTALL_KEY;
		
		// See if we're running in a 64-bit environment
		if (is64BitJvm()) {
			uninstallKey = UNINSTALL_KEY_WOW64;
		}

		// See if we have an override file for the installation information
		String configDir = "config";
		
		String installInfoDir = System.getProperty("InstallInfo.directory");		
		if (installInfoDir != null)
		{
			configDir = installInfoDir;
		}
		// With no InstallInfo.directory property and appName "ResSim", this joins "config" with
		// "ResSim.installInfo".
		this.overrideFile = RMAIO.concatPath(configDir,appName.concat(".installInfo"));
		System.out.println("findInfo("+appName+"):checking installation override file:"+overrideFile);
		// When the override file exists, the registry is not read at all, so the file alone
		// decides what installs are known.
		if (FileManagerImpl.getFileManager().fileExists(this.overrideFile)) {
			readInstallInfoFile(this.overrideFile);
			return;
		}
		
		RegistryKey rootKey = new RegistryKey(RegistryKey.getRootKeyForIndex(2), uninstallKey);
		System.out.println("findInfo("+appName+"):checking uninstall info in " + rootKey.getPath());
		List<RegistryKey> folderTokens = new ArrayList<RegistryKey>();
		if (rootKey.hasSubKeys()) {
			String displayName = DISPLAY_NAME_VALUE;
			// Each subkey is one uninstall entry; a key that throws while being read is reported
			// and skipped, so one bad key does not end the scan.
			for (Iterator<RegistryKey> it = rootKey.subKeysIterator(); it.hasNext();) {
				RegistryKey key = it.next();
				try {
					if (!key.hasValues()) {
						continue; // nothing to inspect in this key
					}
					for (Iterator<RegistryValue> it2 = key.valuesIterator(); it2.hasNext();) {
						RegistryValue value = it2.next();
						// Matching works on the value's text form, so the value must mention both
						// "DisplayName" and appName; for example, an entry whose text holds
						// "HEC-ResSim" matches a search for "ResSim".
						if (!value.toString().contains(displayName)) {
							continue;
						}
						else
						{
							if ( value.toString().contains(appName))
							{
								System.out.println("findInfo:found "+appName+" in "+value.toString()+" @ "+value.getKey().toNativePath());
								matchingKeys.add(key);
								// Stop after the first matching value so each key is added at most
								// once.
								break;
							}
						}
					}
				} catch (Exception e1) {
					// Something wrong with the key, skip it..
					System.out.println("Exception occured when looking for values in registry key "+key.getPath()+" Ignoring key.");
				}
			}
		}
		
		for ( int i=0; i<matchingKeys.size(); ++i )
		{
			if ( !matchingKeys.get(i).hasValues() ) {
				continue;
			}
			if ( debug ) { System.out.println("findInfo:registry key:"+matchingKeys.get(i).getPath());
			}
			RegistryInfo theInfo = new RegistryInfo();
			for (Iterator<RegistryValue> it2 = matchingKeys.get(i).valuesIterator(); it2.hasNext();) {
				RegistryValue value = it2.next();
				// Only string values are read; a key whose version or location is stored in
				// another type gives an entry that fails isValid and is dropped.
				if ( value instanceof RegStringValue)
				{
					RegStringValue tval = (RegStringValue)value;
					if ( value.toString().contains("DisplayName"))
					{
						theInfo.setAppName(tval.getValue());
					}
					if ( value.toString().contains("DisplayVersion"))
					{
						theInfo.setAppVersion(tval.getValue());
					}
					if ( value.toString().contains("InstallLocation"))
					{
						theInfo.setAppLocation(tval.getValue());
					}
				}
			}
			
			// Entries lacking any of name, version or location are not stored; isValid prints what
			// is missing.
			if (theInfo.isValid())
			{
				this.installs.put(theInfo.getAppVersion(),theInfo);
			}
			
		}
	}
	
	/**
	 * @return true when the JVM reports a 64-bit data model (or none at all)
	 */
	private boolean is64BitJvm() {
		return Integer.getInteger("sun.arch.data.model", 64) == 64;
	}
	
	/**
	 * Enable overriding of windows registry installation operation
	 */
	private void readInstallInfoFile(String filename) {
		RmaFile f = FileManagerImpl.getFileManager().getFile(filename);
        Document doc = XMLUtilities.loadDocument(f);
        Element root = doc.getRootElement();
        List kids = root.getChildren();
        System.out.println("readInstallInfoFile("+appName+"):parsing installation file "+f.getAbsolutePath());
        for (int i=0;i<kids.size();++i){
			Element last = (Element)kids.get(i);
			// Children with other names are ignored, and so is the root element's name, so files
			// from writeData load whatever topLevelName they were given.
			if ("InstallInformation".equals(last.getName())){
				RegistryInfo theInfo = new RegistryInfo();
				Element nextChild = last.getChild("DisplayVersion");
				// An entry missing any of the three children is reported and skipped, while
				// earlier and later entries still load.
				if (nextChild == null){
					System.out.println("readInstallInfoFile("+appName+"):missing DisplayVersion for node "+last.getText());
					continue;
				}
				theInfo.setAppVersion(nextChild.getText());
				nextChild = last.getChild("DisplayName");
				if (nextChild == null){
					System.out.println("readInstallInfoFile("+appName+"):missing DisplayName for node "+last.getText());
					continue;
				}
				theInfo.setAppName(nextChild.getText());
				nextChild = last.getChild("InstallLocation");
				if (nextChild == null){      
					System.out.println("readInstallInfoFile("+appName+"):missing InstallLocation for node "+last.getText());
					continue;
				}
				theInfo.setAppLocation(nextChild.getText());
				// make sure it is an absolute path
				String thefile = theInfo.getAppLocation();
				// A relative location is resolved against the working directory so later callers
				// always receive a full path.
				if (!RMAIO.isFullPath(thefile)){
					thefile = RMAIO.makeAbsolutePath(System.getProperty("user.dir"), thefile);
					theInfo.setAppLocation(thefile);
				}
				if (theInfo.isValid()){
					this.installs.put(theInfo.getAppVersion(),theInfo);
				}
			}
        }
	}
	
	/**
	 * Locate a value in the table of results, return null when no value can
	 * be found
	 */
	public String getAppLocationFor(String version)
	{
		// Returns null when getRegistryInfo finds nothing or gets a null version, and then prints
		// every known install to help diagnose the request.
		RegistryInfo foundRin = this.getRegistryInfo(version);
		if ( foundRin == null )
		{
			System.out.println("getAppLocationFor: no matching install found for "+this.appName+" Version:"+version);
			this.dumpAll();
			return null;
		}
		return foundRin.getAppLocation();
	}
	
	public String getAppVersionFor(String version)
	{
		RegistryInfo foundRin = this.getRegistryInfo(version);
		if ( foundRin == null )
		{
			System.out.println("getAppVersionFor:no matching install found for "+this.appName+" Version:"+version);
			this.dumpAll();
			return null;
		}
		return foundRin.getAppVersion();
	}
	
	/**
	 * Unlike the other two getters, this one prints no install list when the lookup fails.
	 */
	public String getAppNameFor(String version)
	{
		RegistryInfo foundRin = this.getRegistryInfo(version);
		if ( foundRin == null)
		{
			return null;
		}
		return foundRin.getAppName();
	}
	
	private RegistryInfo getRegistryInfo(String version)
	{
		boolean greaterThanFlag = false;
		if ( version == null ){
			System.out.println("getRegistryInfo("+appName+"):no version string specified");
			return null;
		}
		
		// Is this a "greater than" request?
		if ( version.endsWith("+") ){
			greaterThanFlag = true;
			version = RMAIO.removeTrailingChars(version, '+');
		}
		
		if ( !greaterThanFlag )
		{
			// An exact string key is tried first; only on a miss are versions compared through
			// VersionNumber, so spellings that VersionNumber treats as equal can still match.
			RegistryInfo theInfo = this.installs.get(version);
			if ( theInfo != null )
			{
				return theInfo;
			}
			else
			{
				/*
				 * convert the string offered into a VersionNumber,
				 * loop through the versions found in the registry,
				 * turn each into a VersionNumber
				 * and use the VersionNumber equals() method to compare them
				 */
				VersionNumber vn = new VersionNumber(version);
				for (Iterator<String> it=this.installs.keySet().iterator();it.hasNext();){
					String test = it.next();
					VersionNumber vnTest = new VersionNumber(test);
					if ( vn.equals(vnTest) ){
						String foundName = vnTest.getVersionString();
						// The entry is fetched again by the string VersionNumber reports for the
						// matched key.
						return this.installs.get(foundName);
					}
				}
				System.out.println("getRegistryInfo("+appName+"):no registry version found matching "+version);
				return null;
			}
		}
		// Find the highest version installed that is equal to or higher than 
		// the version requested, if one is found.
		else
		{
			// Finds the largest installed version by isGreaterThan, then accepts it only if it is
			// at least the requested one; with installs 3.1 and 3.3, "3.2+" returns the 3.3 entry,
			// while "3.4+" returns null.
			VersionNumber highestInstalled = null;
			Iterator<String> it = this.installs.keySet().iterator();
			VersionNumber requestedVersion = new VersionNumber(version);
			if (it.hasNext())
			{
				highestInstalled = new VersionNumber(it.next());
			}
			else
			{
				System.out.println("getRegistryInfo("+appName+"):no app install found for "+version);
				return null;
			}
			// More than one install: walk the remaining keys, keeping the greater.
			if (it.hasNext())
			{
				do {
					VersionNumber nextOne = new VersionNumber(it.next());
					if ( nextOne.isGreaterThan(highestInstalled))
					{
						highestInstalled = nextOne;
					}
				} while ( it.hasNext());
				
				if ( highestInstalled != null && highestInstalled.isGreaterThanEqualTo(requestedVersion) )
				{
					String foundName = highestInstalled.getVersionString();
					return this.installs.get(foundName);
				}
				else
				{
					System.out.println("getRegistryInfo("+appName+"):no app install found ");
					return null;
				}
			}
			else if ( highestInstalled != null )
			{
				if ( highestInstalled.isGreaterThanEqualTo(requestedVersion))
				{
					String foundName = highestInstalled.getVersionString();
					return this.installs.get(foundName);
				}
				else
				{
					System.out.println("getRegistryInfo("+appName+"):one app install found but wrong version looking for "+version+" but have "+highestInstalled);
					return null;
				}
			}
			else
			{
				System.out.println("getRegistryInfo("+appName+"):no app install found ");
				return null;
			}
		}
	}
	
	/**
	 * Display all of the information found in the registry for the application.
	 */
	public void dumpAll()
	{
		// Prints each install in the order it was first stored.
		Iterator<String> it = this.installs.keySet().iterator();
		System.out.println("Found the following for "+this.appName);
		while ( it.hasNext())
		{
			String nextOne = it.next();
			RegistryInfo rin = this.installs.get(nextOne);
			rin.write();
		}
	}
	
	/**
	 * Return all of the information found in the registry for the application as text.
	 */
	public String getAll()
	{
		// Each entry is followed by a blank line, so entries read as separate blocks.
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = this.installs.keySet().iterator();
		sb.append("Found the following for "+this.appName);
		sb.append("\n");
		while ( it.hasNext())
		{
			String nextOne = it.next();
			RegistryInfo rin = this.installs.get(nextOne);
			sb.append(rin.toString());
			sb.append("\n");
			sb.append("\n");
		}
		return sb.toString();
	}
	
	private String getAppName()
	{
		return appName;
	}
	
	/**
	 * Takes an optional application name, default "ResSim", and an optional version request;
	 * without a version it prints every install found.
	 */
	public static void main(String[] args) {
		// Turns on the per-key path printing in findInfo.
		debug = true;
		String appName = "ResSim";
		
		if ( args.length>0)
		{
			appName = args[0];
		}
		System.out.println("\nmain:looking for "+appName);
		FindHecApp hecApp = new FindHecApp(appName);
		hecApp.findInfo();
		if ( args.length>1 )
		{
			String reqVersion = args[1];
			String theLoc = hecApp.getAppLocationFor(reqVersion);
			String theVersion = hecApp.getAppVersionFor(reqVersion);
			String theName = hecApp.getAppNameFor(reqVersion);
			if ( theName != null )
			{
				System.out.println("Latest version info:");
				System.out.println("App Name     :"+theName);
				System.out.println("App Version  :"+theVersion);
				System.out.println("App Location :"+theLoc);
			}
			else
			{
				System.out.println("main:No registry info found for "+appName+" version "+reqVersion);
			}
			for ( int ktest=0; ktest < hecApp.matchingKeys.size(); ktest++ )
			{
				System.out.println("regkey="+hecApp.matchingKeys.get(ktest));
			}
			
		}
		else
		{
			hecApp.dumpAll();
		}
	}
	
	public Map<String,RegistryInfo> getAppMap()
	{
		// Returns the live map, so changes made by callers show up in later lookups.
		return this.installs;
	}
	
	public String getFileName()
	{
		// Null until findInfo has run.
		return this.overrideFile;
	}
	
	 /**
	  * Returns false on a null filename or list, or when the file cannot be obtained or written;
	  * otherwise returns the result of saveDocument. Each list entry becomes an InstallInformation
	  * element holding DisplayVersion, DisplayName and InstallLocation children, the layout that
	  * readInstallInfoFile expects.
	  */
	 public static boolean writeData(List<RegistryInfo> rilist, String filename, String topLevelName){
        if ( filename == null ){
            return false;
        }

        if (rilist==null){
            return false;
        }

        RmaFile theFile = FileManagerImpl.getFileManager().getFile(filename);
        if ( theFile == null ) {
            System.out.println("writeData:failed to get file for "+filename);
            return false;
        }
        
        if ( !theFile.canWrite() ){
        	System.out.println("writeData:can't write to file "+filename);
            return false;
        }

        Element topLevelElement = new Element(topLevelName+"_Installation_Information");
        
        for (int i=0; i < rilist.size(); ++i ) {          
        	RegistryInfo info = rilist.get(i);
        	
            Element nextField = new Element("InstallInformation");
            topLevelElement.addContent(nextField);
            
            Element nextChild = new Element("DisplayVersion");
            nextChild.setText(info.getAppVersion());
            nextField.addContent(nextChild);
         
            nextChild = new Element("DisplayName");
            nextChild.setText(info.getAppName());
            nextField.addContent(nextChild);
            
            nextChild = new Element("InstallLocation");
            nextChild.setText(info.getAppLocation());
            nextField.addContent(nextChild);
        }
        Document doc = new Document(topLevelElement);
        return XMLUtilities.saveDocument(doc,theFile);

	 }
}
