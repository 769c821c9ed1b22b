/*
 * Contract for a holder of a debug-XML flag and a Properties set.
 */
package hec2.plugin.com.impl;

import java.util.Properties;

public interface RasDebugger {
	boolean isDebugXml();
	void setDebugXml(boolean debugXml);
	Properties getProperties();
}
