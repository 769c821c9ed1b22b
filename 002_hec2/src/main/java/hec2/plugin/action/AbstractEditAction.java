package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Class AbstractEditAction defines many methods common to edit actions
 */
public abstract class AbstractEditAction extends PluginAction implements
		EditAction {
	/** The Constant serialVersionUID. */
	static final long serialVersionUID = -5065071742364398323L;
	
	protected boolean _needsModelAlt = true; // whether or not this action needs
												// ModelAlternative
	private String _simulationName; // the simulation name this action will
									// affect
	protected transient ModelAlternative _modelAlt; // the associated model for
													// this action

	// Show the Model Alt's name instead of the generic one
	protected boolean _showAltName; // false designates that this is a generic
									// edit action and not specific to the model
									// alternative
	protected boolean _isDefaultAction = true; // true designates whether or not
												// it should be displayed in the
												// list of plugin actions

	public AbstractEditAction(String name, String pluginName, String command) {
		super(name, pluginName, command);
	}

	public AbstractEditAction(String text, String pluginName, String command,
			Icon icon) {
		super(text, pluginName, command);
		// The icon is stored under SMALL_ICON, which Swing buttons and menu items read for their
		// image.
		this.putValue(Action.SMALL_ICON, icon);
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#setNeedsModelAlt(boolean)
	 */
	public void setNeedsModelAlt(boolean needsModelAlt) {
		_needsModelAlt = needsModelAlt;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#setSimulationName(java.lang.String)
	 */
	public void setSimulationName(String simulationName) {
		_simulationName = simulationName;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#getSimulationName()
	 */
	public String getSimulationName() {
		return _simulationName;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#setModelAlternative(hec2.plugin.model.ModelAlternative)
	 */
	public void setModelAlternative(ModelAlternative modelAlt) {
		_modelAlt = modelAlt;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#getModelAlternative()
	 */
	public ModelAlternative getModelAlternative() {
		return _modelAlt;
	}

	/**
	 * Gets the name of the Action to be used if the action is for the model
	 * alternative, else it will be the action's name (ie Wat! Navigator)
	 * 
	 * @return the name of the action (or alternative)
	 */
	public String toString() {
		// The alternative's name is shown only when alt names are switched on and an alternative
		// is set. Otherwise the NAME value is used.
		if (_showAltName && _modelAlt != null)
			return _modelAlt.getName();

		return (String) this.getValue(Action.NAME);
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof EditAction))
			return false;

		EditAction edit = (EditAction) obj;
		if (edit == this)
			return true;

		// Edit actions are equal when command, plugin name and NAME all match. NAME is rewritten
		// by setShowAltName, so equality can change after that call.
		return edit.getCommand().equals(this.getCommand())
				&& edit.getPluginName().equals(this.getPluginName())
				&& edit.getValue(Action.NAME).equals(this.getValue(Action.NAME));
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#hashCode()
	 */
	public int hashCode() {
		// The hash is built from the same three values as equals, so equal actions hash alike. All
		// three must be non-null, or concat throws.
		return this.getCommand().concat(this.getPluginName()).concat(
				(String) this.getValue(Action.NAME)).hashCode();
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#setShowAltName(boolean)
	 */
	public void setShowAltName(boolean isModelAltAction) {
		_showAltName = isModelAltAction;
		// setModelAlternative never touches NAME, so this must be called again after an
		// alternative is set for its name to show. With no alternative, NAME falls back to the
		// label.
		if (_showAltName && _modelAlt != null)
			this.putValue(Action.NAME, _modelAlt.getName());
		else {
			this.putValue(Action.NAME, getLabel());
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.EditAction#getType()
	 */
	public PluginActionType getType() {
		return PluginActionType.EDIT;
	}

	/**
	 * @return true when this is a default action for the plugin or can be
	 *         applied to any simulation or alternative
	 */
	public boolean isDefaultAction() {
		return _isDefaultAction;
	}

	/**
	 * Sets whether or not this is action is to be treated as a default action
	 * for the plugin
	 * 
	 * @param defaultValue
	 */
	public void setDefaultAction(boolean defaultValue) {
		_isDefaultAction = defaultValue;

	}

}
