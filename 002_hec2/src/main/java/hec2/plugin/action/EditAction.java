package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;

import javax.swing.Action;

/**
 * An action that edits the data of a plugin, generally or for one model alternative.
 */
public interface EditAction extends Action {

	/**
	 * @param needsModelAlt
	 *            whether the action needs a model alternative
	 */
	void setNeedsModelAlt(boolean needsModelAlt);

	void setSimulationName(String simulationName);

	String getSimulationName();

	void setModelAlternative(ModelAlternative modelAlt);

	ModelAlternative getModelAlternative();

	/**
	 * @param isModelAltAction
	 *            true to show the alternative's name instead of the label
	 */
	void setShowAltName(boolean isModelAltAction);

	PluginActionType getType();

	/**
	 * @return the internal command of the plugin
	 */
	String getCommand();

	/**
	 * @return the name of the plugin that made the action
	 */
	String getPluginName();

	boolean equals(Object obj);

	int hashCode();
}
