package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a row of command buttons
 * chosen by flags. A press sends an ActionEvent whose id is the button's flag.
 */
public class ButtonCmdPanel extends JPanel {

	public static final int APPLY_BUTTON = 2;
	public static final int CANCEL_BUTTON = 4;
	public static final int OK_BUTTON = 8;
	public static final int OK_CANCEL_APPLY_BUTTONS = OK_BUTTON | CANCEL_BUTTON | APPLY_BUTTON;
	public static final int CLOSE_BUTTON = 256;

	private static final int[] FLAGS = {OK_BUTTON, APPLY_BUTTON, CANCEL_BUTTON, CLOSE_BUTTON};
	private static final String[] LABELS = {"OK", "Apply", "Cancel", "Close"};

	private final List<ButtonCmdPanelListener> _listeners = new ArrayList<>();

	public ButtonCmdPanel(int buttons) {
		super(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < FLAGS.length; i++) {
			final int flag = FLAGS[i];
			if ((buttons & flag) != 0) {
				JButton button = new JButton(LABELS[i]);
				button.addActionListener(e -> fire(new ActionEvent(this, flag, e.getActionCommand())));
				add(button);
			}
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener listener) {
		_listeners.add(listener);
	}

	private void fire(ActionEvent e) {
		for (ButtonCmdPanelListener listener : new ArrayList<>(_listeners)) {
			listener.buttonCmdActionPerformed(e);
		}
	}
}
