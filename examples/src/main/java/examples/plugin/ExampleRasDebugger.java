package examples.plugin;

import hec2.plugin.com.impl.RasDebugger;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * The example's RAS debugger, shown by the RAS Plugin tab of the Options dialog: the debug flag
 * of the XML calls to RAS, and as its properties the system properties whose names start with
 * "RAS.".
 */
public class ExampleRasDebugger implements RasDebugger {

	private static final Logger LOGGER = Logger.getLogger(ExampleRasDebugger.class.getName());

	private boolean _debugXml;

	public boolean isDebugXml() {
		return _debugXml;
	}

	public void setDebugXml(boolean b) {
		if (b != _debugXml) {
			LOGGER.info("Debug XML calls to RAS: " + (b ? "on" : "off"));
		}
		_debugXml = b;
	}

	public Properties getProperties() {
		Properties props = new Properties();
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("RAS.")) {
				props.setProperty(name, System.getProperty(name));
			}
		}
		return props;
	}
}
