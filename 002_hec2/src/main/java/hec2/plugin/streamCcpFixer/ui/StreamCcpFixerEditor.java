package hec2.plugin.streamCcpFixer.ui;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;

import hec2.plugin.streamCcpFixer.StreamCcpFixerI18n;
import hec2.plugin.streamCcpFixer.StreamCcpFixerStrings;
import hec2.watershed.model.StudyProject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;

/**
 * The stream CCP fixer dialog: a chooser of the reaches of a stream alignment, the study's
 * computation points on the chosen reach with their stations, and the status messages. Update
 * CCP gives each checked point the station of the reach's location nearest to it; Reverse Stream
 * reverses the reach's stationing, and with it the stations of its points.
 */
public class StreamCcpFixerEditor extends JDialog
{
	private static final int UPDATE_COLUMN = 1;
	private static final int STATION_COLUMN = 2;

	private final JComboBox<StreamElement> _streamCombo = new JComboBox<>();
	private final RmaJTable _table = new RmaJTable(this, new String[] {text(StreamCcpFixerStrings.TABLE_CCP_HEADER),
			text(StreamCcpFixerStrings.TABLE_UPDATE_HEADER), text(StreamCcpFixerStrings.TABLE_STATION_HEADER)});
	private final JTextArea _messages = new JTextArea(5, 40);
	/** The points shown in the table, row by row. */
	private final List<ComputationPoint> _rowPoints = new ArrayList<>();
	private StreamAlignmentIfc _alignment;

	/**
	 * @param frame the main window
	 */
	public StreamCcpFixerEditor(BrowserFrame frame)
	{
		super(frame, text(StreamCcpFixerStrings.EDITOR_TITLE), false);
		buildControls();
		pack();
		setLocationRelativeTo(frame);
	}

	private static String text(String key)
	{
		return StreamCcpFixerI18n.getI18n(key).getText();
	}

	private static JButton button(String key, Runnable action)
	{
		JButton button = StreamCcpFixerI18n.getI18n(key).createJButton();
		button.addActionListener(e -> action.run());
		return button;
	}

	private void buildControls()
	{
		JPanel streamPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel streamLabel = StreamCcpFixerI18n.getI18n(StreamCcpFixerStrings.STREAM_LABEL).createJLabel();
		streamLabel.setLabelFor(_streamCombo);
		streamPanel.add(streamLabel);
		streamPanel.add(_streamCombo);
		streamPanel.add(button(StreamCcpFixerStrings.REVERSE_BUTTON, this::reverseStream));
		_streamCombo.addActionListener(e -> fillTable());
		getContentPane().add(streamPanel, BorderLayout.NORTH);

		_table.setColumnEnabled(false, 0);
		_table.setColumnEnabled(false, STATION_COLUMN);
		_table.setCheckBoxCellEditor(UPDATE_COLUMN);
		_table.setDoubleCellEditor(STATION_COLUMN);
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(_table.getScrollPane(), BorderLayout.CENTER);
		JPanel tableButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tableButtons.add(button(StreamCcpFixerStrings.SELECT_ALL_BUTTON, () -> selectAll(true)));
		tableButtons.add(button(StreamCcpFixerStrings.DESELECT_ALL_BUTTON, () -> selectAll(false)));
		tableButtons.add(button(StreamCcpFixerStrings.UPDATE_CCP_BUTTON, this::updateCcps));
		tablePanel.add(tableButtons, BorderLayout.SOUTH);
		getContentPane().add(tablePanel, BorderLayout.CENTER);

		_messages.setEditable(false);
		JScrollPane messagePane = new JScrollPane(_messages);
		messagePane.setBorder(BorderFactory.createTitledBorder(text(StreamCcpFixerStrings.STATUS_MSG_DLG_TITLE)));
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(messagePane, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE_BUTTON);
		buttons.addCmdPanelListener(e -> setVisible(false));
		southPanel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * Fills the stream chooser with the reaches of the alignment, and the table with the study's
	 * points on the first.
	 * @param alignment the stream alignment to work on
	 */
	public void fillForm(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
		_streamCombo.removeAllItems();
		for (StreamElement reach : alignment.getElementVector())
		{
			_streamCombo.addItem(reach);
		}
		message(StreamCcpFixerStrings.MSG_USING_ALIGNMENT, alignment.getName());
		pack();
	}

	/**
	 * @return the computation points of the current study project, or none
	 */
	private static DataObject[] studyPoints()
	{
		Project project = Project.getCurrentProject();
		CommonDataList points = project instanceof StudyProject
				? ((StudyProject)project).getCommonDataList(ComputationPoint.class.getName()) : null;
		return points == null ? new DataObject[0] : points.getObjects();
	}

	/**
	 * Shows the study's points on the chosen reach: unchecked, with their stations.
	 */
	private void fillTable()
	{
		_table.deleteCells();
		_rowPoints.clear();
		StreamElement reach = (StreamElement)_streamCombo.getSelectedItem();
		if (reach == null)
		{
			return;
		}
		for (DataObject obj : studyPoints())
		{
			ComputationPoint cp = (ComputationPoint)obj;
			if (reach.getName() != null && reach.getName().equals(cp.getStreamName()))
			{
				_rowPoints.add(cp);
				_table.appendRow(new Vector<Object>(List.of(cp.getName(), Boolean.FALSE, cp.getStation())));
			}
		}
	}

	private void selectAll(boolean selected)
	{
		for (int row = 0; row < _table.getRowCount(); row++)
		{
			_table.setValueAt(selected, row, UPDATE_COLUMN);
		}
	}

	/**
	 * Gives each checked point the station of the chosen reach's location nearest to it.
	 */
	private void updateCcps()
	{
		StreamElement reach = (StreamElement)_streamCombo.getSelectedItem();
		List<ComputationPoint> selected = new ArrayList<>();
		for (int row = 0; row < _rowPoints.size(); row++)
		{
			if (Boolean.TRUE.equals(_table.getValueAt(row, UPDATE_COLUMN)) && _rowPoints.get(row).getLocation() != null)
			{
				selected.add(_rowPoints.get(row));
			}
		}
		message(StreamCcpFixerStrings.MSG_SELECTED_CCPS, selected.size());
		for (ComputationPoint cp : selected)
		{
			cp.setStation(reach.getStationByLocation(cp.getLocation()));
			cp.setModified(true);
			_table.setValueAt(cp.getStation(), _rowPoints.indexOf(cp), STATION_COLUMN);
			message(StreamCcpFixerStrings.MSG_CCP_UPDATED, cp.getName());
		}
	}

	/**
	 * Reverses the stationing of the chosen reach; each of its points keeps its place, so its
	 * station becomes the reach's length less its station.
	 */
	private void reverseStream()
	{
		StreamElement reach = (StreamElement)_streamCombo.getSelectedItem();
		if (reach == null)
		{
			return;
		}
		reach.setReversed(!reach.isReversed());
		if (_alignment instanceof Manager)
		{
			((Manager)_alignment).setModified(true);
		}
		for (ComputationPoint cp : _rowPoints)
		{
			cp.setStation(reach.getUpStation() - cp.getStation());
			cp.setModified(true);
		}
		fillTable();
		message(StreamCcpFixerStrings.MSG_STREAM_REVERSED, reach.getName());
	}

	private void message(String key, Object arg)
	{
		_messages.append(StreamCcpFixerI18n.getI18n(key).format(arg) + "\n");
	}
}
