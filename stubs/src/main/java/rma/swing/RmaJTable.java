package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the maker's Swing library (rma.swing, served nowhere): a JTable on a
 * DefaultTableModel with row helpers and its own scroll pane.
 */
public class RmaJTable extends JTable {

	private JScrollPane _scrollPane;
	/** Model indexes of the columns whose cells cannot be edited. */
	private final Set<Integer> _disabledColumns = new HashSet<>();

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

	/** Removes every row. */
	public void clear() {
		deleteCells();
	}

	/** The value of the cell. */
	public Object getCell(int row, int column) {
		return getValueAt(row, column);
	}

	/** Whether the cells of the column (a view index) may be edited. */
	public void setColumnEnabled(boolean enabled, int column) {
		int modelColumn = convertColumnIndexToModel(column);
		if (enabled) {
			_disabledColumns.remove(modelColumn);
		} else {
			_disabledColumns.add(modelColumn);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return !_disabledColumns.contains(convertColumnIndexToModel(column)) && super.isCellEditable(row, column);
	}

	/** Shows and edits the column's values as check boxes (Boolean values, or their text "true" / "false"). */
	public void setCheckBoxCellEditor(int column) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
		tableColumn.setCellEditor(new DefaultCellEditor(checkBox));
		TableCellRenderer checkBoxes = getDefaultRenderer(Boolean.class);
		tableColumn.setCellRenderer((table, value, selected, focus, row, col) -> checkBoxes.getTableCellRendererComponent(table,
				value instanceof String ? Boolean.valueOf(((String) value).trim()) : value, selected, focus, row, col));
	}

	/**
	 * Shows the column's cells as a button that is pressed, after its row is selected, when a
	 * cell of the column is clicked (whether or not the column is enabled for editing).
	 * @return the button: its text shows in every cell, its listeners hear the presses
	 */
	public JButton setButtonCellEditor(int column) {
		JButton button = new JButton();
		getColumnModel().getColumn(column).setCellRenderer((table, value, selected, focus, row, col) -> button);
		int modelColumn = convertColumnIndexToModel(column);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int col = columnAtPoint(e.getPoint());
				if (row >= 0 && col >= 0 && convertColumnIndexToModel(col) == modelColumn) {
					setRowSelectionInterval(row, row);
					button.doClick();
				}
			}
		});
		return button;
	}

	/** Shows the column's values as numbers and accepts only numbers (Double values) when edited. */
	public void setDoubleCellEditor(int column) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		tableColumn.setCellEditor(new DoubleCellEditor());
		tableColumn.setCellRenderer(getDefaultRenderer(Number.class));
	}

	/** Sets the preferred widths of the first columns. */
	public void setColumnWidths(int[] widths) {
		for (int i = 0; i < widths.length && i < getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	/** A text editor that keeps editing until the text is a number or empty (null). */
	private static final class DoubleCellEditor extends DefaultCellEditor {

		DoubleCellEditor() {
			super(new JTextField());
			((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
		}

		private String text() {
			return ((JTextField) getComponent()).getText().trim();
		}

		@Override
		public boolean stopCellEditing() {
			try {
				if (!text().isEmpty()) {
					Double.parseDouble(text());
				}
			} catch (NumberFormatException ex) {
				return false;
			}
			return super.stopCellEditing();
		}

		@Override
		public Object getCellEditorValue() {
			return text().isEmpty() ? null : Double.valueOf(text());
		}
	}
}
