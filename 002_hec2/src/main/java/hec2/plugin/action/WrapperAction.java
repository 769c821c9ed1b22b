package hec2.plugin.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The Class WrapperAction. Forwards values, enabled state and events to a
 * wrapped Action.
 */
public class WrapperAction extends AbstractAction {

	// the wrapped action
	private Action _action;

	/**
	 * Instantiates a new wrapper action.
	 * 
	 * @param action
	 *            the action
	 */
	public WrapperAction(Action action) {
		// Nothing is kept in this object's own value table. Every value, the enabled state and
		// events pass to the wrapped action, so a null action fails on first use.
		this._action = action;
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#getValue(java.lang.String)
	 */
	public Object getValue(String key) {
		return this._action.getValue(key);
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#putValue(java.lang.String, java.lang.Object)
	 */
	public void putValue(String key, Object newValue) {
		// Because putValue and setEnabled are overridden, property listeners added to this wrapper
		// are not fired by these calls.
		this._action.putValue(key, newValue);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		this._action.actionPerformed(e);
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#isEnabled()
	 */
	public boolean isEnabled() {
		return this._action.isEnabled();
	}

	/* (non-Javadoc)
	 * @see javax.swing.AbstractAction#setEnabled(boolean)
	 */
	public void setEnabled(boolean newValue) {
		this._action.setEnabled(newValue);
	}

	/**
	 * @return the wrapped action
	 */
	public Action getAction() {
		return this._action;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	public String toString() {
		// Displays that call toString show the wrapped action's text.
		return this._action.toString();
	}
}
