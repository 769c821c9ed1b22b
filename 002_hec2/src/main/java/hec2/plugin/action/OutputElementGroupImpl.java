package hec2.plugin.action;

import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * OutputElementGroupImpl is container for OutputElements.
 */
public class OutputElementGroupImpl extends AbstractAction implements
		OutputElementGroup, OutputElement, Serializable {
	private static final long serialVersionUID = 2247596980993708691L;
	private String _text;
	private String _plugin;
	/**
	 * Child elements, kept in insertion order. getOutputElements returns this same list, so
	 * callers' edits change the group.
	 */
	private List<OutputElement> _outputElements = new ArrayList<OutputElement>();
	private ModelAlternative _modelAlt;
	private String _altName;
	private boolean _isEventOutput;
	private GraphicElement _graphicElement;
	private String _simulationName;
	private String _simulationDirectory;

	/**
	 * The text is kept in a field rather than passed to AbstractAction, so getLabel and getCommand
	 * supply it.
	 */
	public OutputElementGroupImpl(String text, String plugin) {
		this._text = text;
		this._plugin = plugin;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElementGroup#addOutputElement(hec2.plugin.action.OutputElement)
	 */
	public void addOutputElement(OutputElement item) {
		// Null items are dropped, so the forwarding loops below never meet a null child.
		if (item == null)
			return;

		_outputElements.add(item);
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElementGroup#getOutputElements()
	 */
	public List<OutputElement> getOutputElements() {
		return _outputElements;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getPluginName()
	 */
	public String getPluginName() {
		return _plugin;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getCommand()
	 */
	public String getCommand() {
		// A group has no separate command, so its command is its label.
		return getLabel();
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getLabel()
	 */
	public String getLabel() {
		return _text;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getModelAlternative()
	 */
	public ModelAlternative getModelAlternative() {
		return _modelAlt;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setModelAlternative(hec2.plugin.model.ModelAlternative)
	 */
	public void setModelAlternative(ModelAlternative modelAlt) {
		this._modelAlt = modelAlt;

		// Let each output element set its alt, too
		for (int i = 0; i < _outputElements.size(); i++) {
			_outputElements.get(i).setModelAlternative(modelAlt);
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.PluginAction#getType()
	 */
	public PluginActionType getType() {
		return PluginActionType.GROUP;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		System.out.println("actionPerformed TODO implement me");
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setSimulationDirectory(java.lang.String)
	 */
	public void setSimulationDirectory(String dir) {
		this._simulationDirectory = dir;

		// Let each output element set its dir, too
		for (int i = 0; i < _outputElements.size(); i++) {
			_outputElements.get(i).setSimulationDirectory(dir);
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getSimulationDirectory()
	 */
	public String getSimulationDirectory() {
		return _simulationDirectory;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setSimulationName(java.lang.String)
	 */
	public void setSimulationName(String simName) {
		this._simulationName = simName;

		// Let each output element set its name, too
		for (int i = 0; i < _outputElements.size(); i++) {
			_outputElements.get(i).setSimulationName(simName);
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getSimulationName()
	 */
	public String getSimulationName() {
		return _simulationName;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getGraphicElement()
	 */
	public GraphicElement getGraphicElement() {
		return _graphicElement;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setGraphicElement(hec2.map.GraphicElement)
	 */
	public void setGraphicElement(GraphicElement element) {
		this._graphicElement = element;

		// Let each output element set its element, too
		for (int i = 0; i < _outputElements.size(); i++) {
			_outputElements.get(i).setGraphicElement(element);
		}

	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#isEventOutput()
	 */
	public boolean isEventOutput() {
		return _isEventOutput;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setEventOutput(boolean)
	 */
	public void setEventOutput(boolean isEventOutput) {
		this._isEventOutput = isEventOutput;

		// Let each output element set its output type, too
		for (int i = 0; i < _outputElements.size(); i++) {
			_outputElements.get(i).setEventOutput(isEventOutput);
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setAlternativeName(java.lang.String)
	 */
	public void setAlternativeName(String altName) {
		this._altName = altName;

		// The alternative name is forwarded to every current child, the same as the other setters.
		for (int i = 0; i < _outputElements.size(); i++) {
			_outputElements.get(i).setAlternativeName(altName);
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getAlternativeName()
	 */
	public String getAlternativeName() {
		return _altName;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setIsToggleAction(boolean)
	 */
	public void setIsToggleAction(boolean isToggleAction) {
	// Do nothing
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#isToggleAction()
	 */
	public boolean isToggleAction() {
		// A group is never a toggle, and setIsToggleAction ignores its argument.
		return false;
	}

	/**
	 * Clone.
	 * 
	 * @return the output element group impl
	 * 
	 * @see java.lang.Object#clone()
	 */
	public OutputElementGroupImpl clone() {
		try {
			// super.clone is shallow, so the copy shares the original's child list and field
			// values.
			return (OutputElementGroupImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// A refused clone yields null, so callers must check for it.
			return null;
		}
	}

}
