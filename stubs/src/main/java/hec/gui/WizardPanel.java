package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Stand-in for the maker's GUI library (hec.gui, served nowhere): one page of a WizardDialog,
 * known by its name, with the names of the pages before and after it (null: none).
 */
public class WizardPanel extends JPanel {

	private String _windowTitle;
	private String _nextPanelName;
	private String _backPanelName;

	public WizardPanel(LayoutManager layout) {
		super(layout);
	}

	/** The dialog's title while this page shows (null: left as it is). */
	public String getWindowTitle() {
		return _windowTitle;
	}

	public void setWindowTitle(String title) {
		_windowTitle = title;
	}

	/** The name the dialog knows this page by: the class name unless a subclass gives another. */
	public String getPanelName() {
		return getClass().getName();
	}

	public String getNextPanelName() {
		return _nextPanelName;
	}

	public void setNextPanelName(String name) {
		_nextPanelName = name;
	}

	public String getBackPanelName() {
		return _backPanelName;
	}

	public void setBackPanelName(String name) {
		_backPanelName = name;
	}

	/** Whether the page's input allows going on (always, unless a subclass checks). */
	public boolean isValidPanel() {
		return true;
	}
}
