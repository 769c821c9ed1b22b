package hec2.plugin.com.impl;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.factories.PropertyPageFactory;

/**
 * this factory creates the RAS plugin property page
 */
public class RasPropertyPageFactory implements PropertyPageFactory {

	private RasDebugger debugger;
	
	public RasPropertyPageFactory(RasDebugger debugger) {
		this.debugger = debugger; 
	}
    /**
     * create the Property Page
     **/
    public PropertiesPage createPropertyPage(CommandManager cmdManager) {
        // Each call builds a new page, and every page shares the same debugger.
        return new RasPluginPropertyPage(debugger, cmdManager);
    }
}
