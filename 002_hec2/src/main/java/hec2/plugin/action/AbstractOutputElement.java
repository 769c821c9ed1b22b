package hec2.plugin.action;

import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

/**
 * The Class AbstractOutputElement
 */
public abstract class AbstractOutputElement extends PluginAction implements
		OutputElement {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8623662956536961729L;
	private String _simulationDirectory;
	protected ModelAlternative _modelAlt;
	private GraphicElement _element;
	private String _simulationName;
	private boolean _isEventOutput;
	private String _altName;
	public boolean _isToggleAction;

	/**
	 * Instantiates a new abstract output element.
	 * 
	 * @param name
	 *            the name
	 * @param pluginName
	 *            the plugin name
	 * @param command
	 *            the command
	 */
	public AbstractOutputElement(String name, String pluginName, String command) {
		super(name, pluginName, command);
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setSimulationDirectory(java.lang.String)
	 */
	public void setSimulationDirectory(String dir) {
		_simulationDirectory = dir;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getSimulationDirectory()
	 */
	public String getSimulationDirectory() {
		return _simulationDirectory;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		System.out.println("actionPerformed TODO implement me");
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
		// Remove the previous alternative's name
		if (_modelAlt != null) {
			// NAME carries a " - <alt name>" suffix added below, and it is cut off by length
			// before the new alternative is attached. For example, "Flow - Alt1" with the
			// alternative "Alt1" loses 7 characters and becomes "Flow". This relies on the old
			// alternative's name not having changed since it was appended.
			String originalName = (String) this.getValue(Action.NAME);
			String altName = " - " + _modelAlt.getName();
			originalName = originalName.substring(0, originalName.length()
					- altName.length());
			this.putValue(Action.NAME, originalName);
		}

		// Passing null only strips the suffix. SHORT_DESCRIPTION keeps the previous alternative's
		// name.
		_modelAlt = modelAlt;
		if (_modelAlt != null) {
			// SHORT_DESCRIPTION is the Swing tooltip text, so the tooltip shows the alternative's
			// name.
			this.putValue(SHORT_DESCRIPTION, _modelAlt.getName());

			String name = (String) this.getValue(Action.NAME);
			name += " - " + _modelAlt.getName();
			this.putValue(Action.NAME, name);
		}
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setSimulationName(java.lang.String)
	 */
	public void setSimulationName(String simName) {
		_simulationName = simName;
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
		return _element;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setGraphicElement(hec2.map.GraphicElement)
	 */
	public void setGraphicElement(GraphicElement element) {
		this._element = element;
	}

	/**
	 * Clone.
	 * 
	 * @return the abstract output element
	 */
	public AbstractOutputElement clone() {
		// Clone in a deep fashion
		AbstractOutputElement clone = null;

		try {
			// super.clone copies fields shallowly. The alternative and the graphic element are
			// then swapped for their own clones so the copy does not share them.
			clone = (AbstractOutputElement) super.clone();

			if (_modelAlt != null) {
				clone._modelAlt = _modelAlt.clone();
			}

			// A refused element clone is only logged below. The copy already made by super.clone is
			// still returned, holding the original element.
			if (_element != null) {
				clone._element = (GraphicElement) _element.clone();
			}

		} catch (CloneNotSupportedException e) {
			Logger
					.getLogger(AbstractOutputElement.class.getName()).log(
							Level.WARNING,
							"Caught CloneNotSupportedException", e);
		}
		// The result is null only when super.clone itself refused.
		return clone;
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
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setAlternativeName(java.lang.String)
	 */
	public void setAlternativeName(String altName) {
		this._altName = altName;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#getAlternativeName()
	 */
	public String getAlternativeName() {
		return _altName;
	}

	/**
	 * Gets the compound name of the Action to be used (name | action |
	 * alternative name)
	 * 
	 * @return the name of the action
	 */
	public String toString() {
		return (String) this.getValue(Action.NAME);
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof OutputElement))
			return false;

		OutputElement edit = (OutputElement) obj;
		if (edit == this)
			return true;

		// NAME includes the alternative suffix, so the same output for two different alternatives
		// compares unequal.
		return edit.getCommand().equals(this.getCommand())
				&& edit.getPluginName().equals(this.getPluginName())
				&& edit.getValue(Action.NAME).equals(this.getValue(Action.NAME));
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#hashCode()
	 */
	public int hashCode() {
		// The hash uses the same three values as equals. All three must be non-null.
		return this.getCommand().concat(this.getPluginName()).concat(
				(String) this.getValue(Action.NAME)).hashCode();
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#setIsToggleAction(boolean)
	 */
	public void setIsToggleAction(boolean isToggleAction) {
		_isToggleAction = isToggleAction;
	}

	/* (non-Javadoc)
	 * @see hec2.plugin.action.OutputElement#isToggleAction()
	 */
	public boolean isToggleAction() {
		return _isToggleAction;
	}

	/**
	 * Gets the type of the Plugin Action.
	 * 
	 * @return the type
	 */
	public PluginActionType getType() {
		return PluginActionType.OUTPUT;
	}
}
