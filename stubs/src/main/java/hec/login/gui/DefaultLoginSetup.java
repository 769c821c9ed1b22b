package hec.login.gui;

import hec.login.data.ServerInfo;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;

/**
 * Stand-in for the maker's login library (hec.login.gui, served nowhere): a modal dialog with a
 * table of servers, one row a ServerInfo of the delegate's class. Add appends a new server of
 * the delegate, Remove takes the selected row away, OK hands the rows to the delegate to keep
 * and Cancel drops the changes. Subclasses shape the table in buildTableModel, configureTableModel (column
 * infos and _colWidthsList) and configureTableRendering (editors of _table).
 */
public class DefaultLoginSetup extends JDialog {

	/** The preferred widths of the first columns. */
	protected final List<Integer> _colWidthsList = new ArrayList<Integer>();
	protected LoginSetupTableModel _tableModel;
	protected RmaJTable _table;
	private final ServerInfoDelegate _delegate;

	/**
	 * @param parent the owner of the dialog
	 * @param delegate where the servers come from and go to
	 * @param title the title of the dialog
	 */
	public DefaultLoginSetup(Window parent, ServerInfoDelegate delegate, String title) {
		super(parent, title, ModalityType.APPLICATION_MODAL);
		_delegate = delegate;
		_tableModel = buildTableModel(delegate.getServerInfoClass());
		configureTableModel();
		_tableModel.setServerInfoList(delegate.getServerInfoList());
		_table = new RmaJTable(this);
		_table.setModel(_tableModel);
		int width = 40;
		for (int i = 0; i < _colWidthsList.size() && i < _table.getColumnCount(); i++) {
			_table.getColumnModel().getColumn(i).setPreferredWidth(_colWidthsList.get(i));
			width += _colWidthsList.get(i);
		}
		configureTableRendering();
		JPanel rows = new JPanel();
		rows.add(button("Add", this::addRow));
		rows.add(button("Remove", this::removeRow));
		ButtonCmdPanel commands = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		commands.addCmdPanelListener(e -> close(e.getID() == ButtonCmdPanel.OK_BUTTON));
		JPanel south = new JPanel(new BorderLayout());
		south.add(rows, BorderLayout.WEST);
		south.add(commands, BorderLayout.EAST);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(Math.max(width, 500), 300);
		setLocationRelativeTo(parent);
	}

	private static JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	/**
	 * @param infoClass the class of the rows
	 * @return the table model: by default the model's own four columns
	 */
	protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> infoClass) {
		return new LoginSetupTableModel(null, infoClass);
	}

	/** Sets the column infos and widths; by default nothing. */
	protected void configureTableModel() {
	}

	/** Sets the editors and renderers of the table; by default nothing. */
	protected void configureTableRendering() {
	}

	/**
	 * @param row a row index of the model
	 * @return the row's server, or null when there is no such row
	 */
	public ServerInfo getServerInfo(int row) {
		return _tableModel.getServerInfo(row);
	}

	private void addRow() {
		stopEditing();
		int row = _table.convertRowIndexToView(_tableModel.addRow(_delegate.newServerInfo()));
		_table.setRowSelectionInterval(row, row);
	}

	private void removeRow() {
		stopEditing();
		int row = _table.getSelectedRow();
		if (row >= 0) {
			_tableModel.removeRow(_table.convertRowIndexToModel(row));
		}
	}

	private void close(boolean ok) {
		stopEditing();
		if (ok) {
			_delegate.setServerInfoList(_tableModel.getServerInfoList());
		}
		dispose();
	}

	private void stopEditing() {
		if (_table.isEditing()) {
			_table.getCellEditor().stopCellEditing();
		}
	}
}
