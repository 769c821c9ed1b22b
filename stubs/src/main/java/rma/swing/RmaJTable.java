package rma.swing;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a JTable on a
 * DefaultTableModel with row helpers and its own scroll pane.
 */
public class RmaJTable extends JTable {

	private JScrollPane _scrollPane;

	public RmaJTable(Object owner) {
		this(owner, new String[0]);
	}

	public RmaJTable(Object owner, String[] columnNames) {
		super(new DefaultTableModel(columnNames, 0));
	}

	public void appendRow(Vector<?> row) {
		((DefaultTableModel) getModel()).addRow(row);
	}

	/** Removes every row. */
	public void deleteCells() {
		((DefaultTableModel) getModel()).setRowCount(0);
	}

	public int getNumRows() {
		return getRowCount();
	}

	public JScrollPane getScrollPane() {
		if (_scrollPane == null) {
			_scrollPane = new JScrollPane(this);
		}
		return _scrollPane;
	}
}
