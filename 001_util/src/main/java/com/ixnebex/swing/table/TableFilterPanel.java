package com.ixnebex.swing.table;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A filter row for a table: a label and a text field. While the field holds text, the table
 * shows only the rows with a cell that contains it (ignoring case); an empty field shows every
 * row. The table gets a row sorter when it has none.
 */
public class TableFilterPanel extends JPanel {

	private final JTable _table;
	private final JTextField _field = new JTextField(20);

	/**
	 * @param table the table filtered
	 * @param label the text of the label before the field
	 */
	public TableFilterPanel(JTable table, String label) {
		super(new BorderLayout(5, 0));
		_table = table;
		JLabel jlabel = new JLabel(label);
		jlabel.setLabelFor(_field);
		add(jlabel, BorderLayout.WEST);
		add(_field, BorderLayout.CENTER);
		_field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filter();
			}
		});
	}

	/**
	 * Shows only the rows that hold the field's text.
	 */
	@SuppressWarnings("unchecked")
	private void filter() {
		if (!(_table.getRowSorter() instanceof TableRowSorter)) {
			_table.setRowSorter(new TableRowSorter<>(_table.getModel()));
		}
		String text = _field.getText().trim().toLowerCase(Locale.ROOT);
		RowFilter<TableModel, Integer> rows = text.isEmpty() ? null : new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				for (int i = 0; i < entry.getValueCount(); i++) {
					if (entry.getStringValue(i).toLowerCase(Locale.ROOT).contains(text)) {
						return true;
					}
				}
				return false;
			}
		};
		((TableRowSorter<TableModel>) _table.getRowSorter()).setRowFilter(rows);
	}
}
