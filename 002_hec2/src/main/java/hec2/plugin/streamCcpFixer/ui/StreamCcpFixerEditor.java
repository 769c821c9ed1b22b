package hec2.plugin.streamCcpFixer.ui;

import com.ixnebex.client.BrowserFrame;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import hec2.plugin.streamCcpFixer.StreamCcpFixerI18n;
import hec2.plugin.streamCcpFixer.StreamCcpFixerStrings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;

/**
 * The stream CCP fixer dialog: a chooser of the reaches of a stream alignment and a line of
 * status text, with a Close button.
 */
public class StreamCcpFixerEditor extends JDialog
{
	private final JComboBox<StreamElement> _streamCombo = new JComboBox<>();
	private final JLabel _messageLabel = new JLabel(" ");

	/**
	 * @param frame the main window
	 */
	public StreamCcpFixerEditor(BrowserFrame frame)
	{
		super(frame, StreamCcpFixerI18n.getI18n(StreamCcpFixerStrings.EDITOR_TITLE).getText(), false);
		buildControls();
		pack();
		setLocationRelativeTo(frame);
	}

	private void buildControls()
	{
		JPanel streamPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel streamLabel = StreamCcpFixerI18n.getI18n(StreamCcpFixerStrings.STREAM_LABEL).createJLabel();
		streamLabel.setLabelFor(_streamCombo);
		streamPanel.add(streamLabel);
		streamPanel.add(_streamCombo);
		getContentPane().add(streamPanel, BorderLayout.NORTH);
		getContentPane().add(_messageLabel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		buttons.addCmdPanelListener(e -> setVisible(false));
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Fills the stream chooser with the reaches of the alignment.
	 * @param alignment the stream alignment to work on
	 */
	public void fillForm(StreamAlignmentIfc alignment)
	{
		_streamCombo.removeAllItems();
		for (Object reach : alignment.getElementVector())
		{
			_streamCombo.addItem((StreamElement) reach);
		}
		_messageLabel.setText(StreamCcpFixerI18n.getI18n(StreamCcpFixerStrings.MSG_USING_ALIGNMENT)
				.format(alignment.getName()));
		pack();
	}
}
