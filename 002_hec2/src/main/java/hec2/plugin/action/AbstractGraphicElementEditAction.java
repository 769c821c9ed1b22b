package hec2.plugin.action;

import hec2.map.GraphicElement;
import hec2.plugin.DisplayablePlugin;
import hec2.plugin.SimplePlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Class AbstractGraphicElementEditAction defines an action to edit a
 * GraphicElement
 */
public abstract class AbstractGraphicElementEditAction extends
		GraphicElementAction {

	private ActionListener _listener;

	public AbstractGraphicElementEditAction(GraphicElement obj) {
		super(obj);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		// The plugin is found by the element's program name. Subclasses decide how the lookup is
		// done.
		SimplePlugin plugin = getPlugin(_graphicElement.getProgramName());

		// A null plugin, or one that is not a DisplayablePlugin, fails the instanceof test, so no
		// editor is shown.
		if (plugin instanceof DisplayablePlugin) {
			// pop-up the graphic element editor
			DisplayablePlugin dp = (DisplayablePlugin) plugin;
			dp.displayEditor(_graphicElement);
		}
		if (_listener != null) {
			_listener.actionPerformed(e);
		}

	}

	/**
	 * Gets the plugin that will handle the edit action
	 * 
	 * @param programName
	 *            the name of the plugin
	 * @return the plugin with the given name
	 */
	protected abstract SimplePlugin getPlugin(String programName);

	/**
	 * Register an ActionListener to be notified when action is complete
	 * 
	 * @param listener
	 */
	public void setActionListener(ActionListener listener) {
		this._listener = listener;
	}
}
