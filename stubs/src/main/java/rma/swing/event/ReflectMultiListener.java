package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's Swing library (rma.swing.event, served nowhere): one ActionListener
 * for several sources; an event calls the no-argument method given for its source (see
 * ReflectListener), and an event of a source not added does nothing.
 */
public class ReflectMultiListener implements ActionListener {

	private final Map<Object, Object[]> _targets = new IdentityHashMap<>();

	public ReflectMultiListener() {
	}

	/**
	 * Calls the target's method for events of the source (replacing what was given for it).
	 * @return this listener, to add to the source
	 */
	public ActionListener add(Object target, Object source, String method) {
		_targets.put(source, new Object[] {target, method});
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object[] target = _targets.get(e.getSource());
		if (target != null) {
			ReflectListener.invoke(target[0], (String) target[1]);
		}
	}
}
