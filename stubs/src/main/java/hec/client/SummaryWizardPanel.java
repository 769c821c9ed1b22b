package hec.client;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import hec.gui.WizardPanel;

/**
 * Stand-in for the maker's client library (hec.client, served nowhere): the last page of a
 * wizard, showing a summary text (HTML when it starts with &lt;html&gt;).
 */
public class SummaryWizardPanel extends WizardPanel {

	private final JLabel _summary = new JLabel("", SwingConstants.LEADING);

	public SummaryWizardPanel() {
		super(new BorderLayout());
		_summary.setVerticalAlignment(SwingConstants.TOP);
		add(new JScrollPane(_summary), BorderLayout.CENTER);
	}

	public void setSummaryText(String text) {
		_summary.setText(text);
	}
}
