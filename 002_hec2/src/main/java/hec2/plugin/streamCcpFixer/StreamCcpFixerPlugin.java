package hec2.plugin.streamCcpFixer;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.I18n;

import hec.map.streamAlignment.StreamAlignmentIfc;

import hec2.plugin.streamCcpFixer.ui.StreamCcpFixerEditor;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenu;

/**
 * A plugin that adds a Tools menu item opening the stream CCP fixer editor.
 */
public class StreamCcpFixerPlugin
{
	private BrowserAction menuAction;

	/**
	 * Creates the plugin and adds its menu item.
	 */
	public StreamCcpFixerPlugin()
	{
		addToolsMenuItem();
	}

	/**
	 * Adds the plugin menu item.
	 */
	private void addToolsMenuItem()
	{
		// Without a browser frame (as when started from main), no menu item is added and
		// menuAction stays null.
		if (Browser.getBrowserFrame() == null) return;

		I18n i18n = StreamCcpFixerI18n.getI18n(StreamCcpFixerStrings.MENU);
		menuAction = new BrowserAction(i18n, null, "stream/Ccp fixer")
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				displayStreamCcpDialog();
			}
		};

		// The item is only usable while a project is open.
		menuAction.setNeedsProject(true);

		JMenu toolsMenu = Browser.getBrowserFrame().getToolsMenu();
		if (toolsMenu == null) return;

		toolsMenu.add(menuAction);
	}

	/**
	 * Perform the dialog display by creating a new instance of the dialog
	 * and filling it with the project's first stream alignment.
	 */
	protected void displayStreamCcpDialog()
	{
		Project project = Project.getCurrentProject();
		// With no open project the menu does nothing, silently.
		if (project.isNoProject()) return;

		List<?> streamAlignments = project.getManagerListForType(StreamAlignmentContainer.class);
		// No dialog opens when the project has no stream alignments.
		if (streamAlignments.size() == 0) return;

		StreamCcpFixerEditor ed = new StreamCcpFixerEditor(Browser.getBrowserFrame());
		// Only the first alignment is edited; the cast assumes each container implements
		// StreamAlignmentIfc.
		ed.fillForm((StreamAlignmentIfc) streamAlignments.get(0));
		ed.setVisible(true);
	}

	public static void main(String[] args)
	{
		new StreamCcpFixerPlugin();
	}
}
