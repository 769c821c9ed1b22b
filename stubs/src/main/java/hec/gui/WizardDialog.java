package hec.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Stand-in for the maker's GUI library (hec.gui, served nowhere): a dialog that shows its
 * WizardPanels one at a time (the first one added first) and moves between them by their next
 * and back names with the buttons "&lt; Back" and "Next &gt;"; "Finish" (on the last page)
 * calls dialogFinished, "Cancel" hides the dialog.
 */
public class WizardDialog extends JDialog {

	private final CardLayout _cardLayout = new CardLayout();
	private final JPanel _cards = new JPanel(_cardLayout);
	private final Map<String, WizardPanel> _panels = new HashMap<>();
	private WizardPanel _current;
	private boolean _validPanelControlsNext;
	private JButton _backButton;
	private JButton _nextButton;
	private JButton _finishButton;

	/** Builds the dialog with buildControls. */
	public WizardDialog(Frame owner, boolean modal) {
		super(owner, modal);
		buildControls();
	}

	/** Lays out the page area and the buttons; subclasses add their pages after calling this. */
	protected void buildControls() {
		_backButton = button("< Back", () -> showPanel(_current.getBackPanelName()));
		_nextButton = button("Next >", () -> showPanel(_current.getNextPanelName()));
		_finishButton = button("Finish", this::dialogFinished);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_backButton);
		buttons.add(_nextButton);
		buttons.add(_finishButton);
		buttons.add(button("Cancel", () -> setVisible(false)));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_cards, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private static JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	/** Adds a page; the first page added is shown first. */
	public void addWizardPanel(WizardPanel panel) {
		_panels.put(panel.getPanelName(), panel);
		_cards.add(panel, panel.getPanelName());
		if (_current == null) {
			_current = panel;
			setButtonState();
		}
	}

	/** Whether "Next &gt;" and "Finish" need the page shown to be valid (isValidPanel). */
	public void setValidPanelControlsNextButton(boolean controls) {
		_validPanelControlsNext = controls;
	}

	/** Enables the buttons for the page shown; pages call it when their input changes. */
	public void setButtonState() {
		if (_current == null || _backButton == null) {
			return;
		}
		boolean valid = !_validPanelControlsNext || _current.isValidPanel();
		_backButton.setEnabled(_current.getBackPanelName() != null);
		_nextButton.setEnabled(valid && _current.getNextPanelName() != null);
		_finishButton.setEnabled(valid && _current.getNextPanelName() == null);
	}

	private void showPanel(String name) {
		WizardPanel panel = _panels.get(name);
		if (panel == null) {
			return;
		}
		changingPanels(name);
		_current = panel;
		_cardLayout.show(_cards, name);
		if (panel.getWindowTitle() != null) {
			setTitle(panel.getWindowTitle());
		}
		setButtonState();
	}

	/** Called with the name of the page about to show, before it shows. */
	protected void changingPanels(String nextPanelName) {
	}

	/** Called by "Finish"; hides the dialog unless a subclass does otherwise. */
	protected void dialogFinished() {
		setVisible(false);
	}
}
