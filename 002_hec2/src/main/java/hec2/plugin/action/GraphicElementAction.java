package hec2.plugin.action;

import hec2.map.GraphicElement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Class GraphicElementAction is an abstract action from which other
 * GraphicElement operations can be based
 */
public class GraphicElementAction extends AbstractAction {
	protected GraphicElement _graphicElement; // instance of object associated
												// with the action.

	public GraphicElementAction(GraphicElement _graphicElement) {
		// The element's program name becomes the action's NAME, so the element cannot be null
		// here.
		super(_graphicElement.getProgramName());
		this._graphicElement = _graphicElement;
	}

	public GraphicElementAction(GraphicElement _graphicElement, String className) {
		// Here the given class name becomes NAME instead of the program name.
		super(className);
		this._graphicElement = _graphicElement;
	}

	public String getProgramName() {
		return _graphicElement.getProgramName();
	}

	/**
	 * This does nothing; subclasses supply the behaviour.
	 */
	public void actionPerformed(ActionEvent e) {
	}

	public GraphicElement getGraphicElement() {
		return _graphicElement;
	}
}
