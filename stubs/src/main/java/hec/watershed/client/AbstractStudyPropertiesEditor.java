package hec.watershed.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJDialog;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the editor of
 * a study's default drawing properties, one tab per kind of object (a colour button that opens a
 * colour chooser, a spinner for the width of lines or the size of marks). OK and Apply store the
 * properties through the data objects the subclass gives and repaint the windows (so the maps);
 * OK and Cancel hide the dialog.
 */
public abstract class AbstractStudyPropertiesEditor extends RmaJDialog {

	/** The widgets of one kind's tab. */
	private static final class Tab {
		private final DrawPropData _data;
		private final JButton _color = new JButton(" ");
		private final JSpinner _size;

		private Tab(DrawPropData data) {
			_data = data;
			_color.setBackground(data.getColor());
			_size = new JSpinner(new SpinnerNumberModel(Math.max(1, Math.min(50, data.getSize())), 1, 50, 1));
		}
	}

	private final List<Tab> _tabs = new ArrayList<>();

	public AbstractStudyPropertiesEditor(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("Study Properties");
		JTabbedPane tabs = new JTabbedPane();
		addTab(tabs, "Impact Areas", "Line width:", getStudyImpactAreaDPData());
		addTab(tabs, "Computation Points", "Size:", getStudyCompDPData());
		addTab(tabs, "Channel Modifications", "Line width:", getStudyChannelModDPData());
		addTab(tabs, "Diversions", "Line width:", getStudyDiversionDPData());
		addTab(tabs, "Levees", "Line width:", getStudyLeveeDPData());
		addTab(tabs, "Reservoirs", "Line width:", getStudyReservoirDPData());
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_CANCEL_APPLY_BUTTONS);
		buttons.addCmdPanelListener(this::buttonCmd);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Adds the tab of one kind; its colour button and spinner are named the title and " Color" or
	 * " Size".
	 */
	private void addTab(JTabbedPane tabs, String title, String sizeLabel, DrawPropData data) {
		Tab tab = new Tab(data);
		_tabs.add(tab);
		tab._color.setName(title + " Color");
		tab._size.setName(title + " Size");
		tab._color.addActionListener(e -> {
			Color color = JColorChooser.showDialog(this, title + " Color", tab._color.getBackground());
			if (color != null) {
				tab._color.setBackground(color);
			}
		});
		JPanel panel = new JPanel(new GridLayout(2, 2, 6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Color:"));
		panel.add(tab._color);
		panel.add(new JLabel(sizeLabel));
		panel.add(tab._size);
		JPanel top = new JPanel(new BorderLayout());
		top.add(panel, BorderLayout.NORTH);
		tabs.addTab(title, top);
	}

	private void buttonCmd(ActionEvent e) {
		if (e.getID() != ButtonCmdPanel.CANCEL_BUTTON) {
			for (Tab tab : _tabs) {
				tab._data.setColor(tab._color.getBackground());
				tab._data.setSize((Integer) tab._size.getValue());
				tab._data.save();
			}
			for (Window window : Window.getWindows()) {
				window.repaint();
			}
		}
		if (e.getID() != ButtonCmdPanel.APPLY_BUTTON) {
			setVisible(false);
		}
	}

	protected abstract ImpactAreaDrawPropData getStudyImpactAreaDPData();

	protected abstract CompPtDrawPropData getStudyCompDPData();

	protected abstract ChannelModDrawPropData getStudyChannelModDPData();

	protected abstract DiversionDrawPropData getStudyDiversionDPData();

	protected abstract LeveeDrawPropData getStudyLeveeDPData();

	protected abstract ResDrawPropData getStudyReservoirDPData();
}
