package hec2.plugin.action;

import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;

import javax.swing.Action;

/**
 * An output action (a plot, a table, a report) of a map element for a model alternative and a
 * simulation.
 */
public interface OutputElement extends Action {

	void setSimulationDirectory(String dir);

	String getSimulationDirectory();

	ModelAlternative getModelAlternative();

	void setModelAlternative(ModelAlternative modelAlt);

	void setSimulationName(String simName);

	String getSimulationName();

	GraphicElement getGraphicElement();

	void setGraphicElement(GraphicElement element);

	/**
	 * @return true when the output belongs to one event of the simulation
	 */
	boolean isEventOutput();

	void setEventOutput(boolean isEventOutput);

	void setAlternativeName(String altName);

	String getAlternativeName();

	void setIsToggleAction(boolean isToggleAction);

	boolean isToggleAction();

	/**
	 * @return the name of the plugin that made the action
	 */
	String getPluginName();

	/**
	 * @return the internal command; outputs with the same command share a menu group
	 */
	String getCommand();

	/**
	 * @return the action's description
	 */
	String getLabel();

	PluginActionType getType();

	boolean equals(Object obj);

	int hashCode();

	String toString();
}
