package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

/**
 * Makes a page of the options dialog; register it with OptionsDialog.addPropertyPageFactory.
 */
public interface PropertyPageFactory {

	/**
	 * @param cmdManager the command manager that the page uses
	 * @return a new page
	 */
	PropertiesPage createPropertyPage(CommandManager cmdManager);
}
