package hec2.plugin.action;

import javax.swing.AbstractAction;

/**
 * The Class PluginAction is an object that implements the Java Action API and
 * represents an event that can be triggered by a GUI element For example, a
 * menu item or a button control. Allows one common object to be referenced by
 * multiple event sources (ie editing and output)
 */
public abstract class PluginAction extends AbstractAction {
	static final long serialVersionUID = -832520748652600544L;

	private String _pluginName; // plugin that instantiates this action
	private String _command; // internal command supported
	private String _label; // description of the action

	/**
	 * 
	 * @param label
	 *            the action's description
	 * @param pluginName
	 *            the plugin that generated the action
	 * @param command
	 *            the internal command
	 */
	public PluginAction(String label, String pluginName, String command) {
		// The label becomes the initial NAME value. getLabel still returns it after NAME is
		// rewritten, for example by setShowAltName.
		super(label);
		this._label = label;
		this._pluginName = pluginName;
		// Command and plugin name never change after construction. Subclass equals and hashCode
		// depend on them.
		this._command = command;
	}

	/**
	 * @return the name of the plugin instantiating this action
	 */
	public String getPluginName() {
		return _pluginName;
	}

	/**
	 * @return the command to invoke in the plugin
	 */
	public String getCommand() {
		return _command;
	}

	public String getLabel() {
		return _label;
	}
}
