/*
 * Holds the name, version and location of one installed application. isValid accepts an entry only
 * when all three are set, and it prints a message for a missing version or location but not for a
 * missing name. write prints the same three lines that toString returns.
 */
package hec2.util;

public class RegistryInfo {

	private String appName;
	private String appVersion;
	private String appLocation;
	
	public void write()
	{
		System.out.println("App Name     : "+appName);
		System.out.println("App Version  : "+appVersion);
		System.out.println("App Location : "+appLocation);
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("App Name     : "+appName);
		sb.append("\n");
		sb.append("App Version  : "+appVersion);
		sb.append("\n");
		sb.append("App Location : "+appLocation);
		return sb.toString();
	}
	
	/**
	 * Every field is checked rather than stopping at the first null, so each missing field is
	 * reported.
	 */
	public boolean isValid()
	{
		boolean invalid = false;
		if ( appName == null) {
			invalid = true;
		}
		if ( appVersion == null) {
			invalid = true;
			System.out.println("isValid:no version specified for "+appName);
		}
		if ( appLocation == null) {
			invalid = true;
			System.out.println("isValid:no location specified for "+appName+" "+appVersion);
		}
		return !invalid;
	}
	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppLocation() {
		return appLocation;
	}

	public void setAppLocation(String appLocation) {
		this.appLocation = appLocation;
	}
	
	
}
