package hec.map.aishape;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import hec.map.importer.ShapeSource;

import rma.swing.RmaJTable;

/**
 * Stand-in for the maker's shapefile library (hec.map.aishape, served nowhere): the table of the
 * shapes of a shape source to import, a row a shape: an "Import" flag (column 0, editable) and
 * then the shape's attribute values, one column a field.
 */
public class ShapeImportTableModel extends AbstractTableModel {

	/** The table that shows the model. */
	protected RmaJTable _table;
	protected ShapeSource _source;
	protected final List<AiShapeObject> _shapes = new ArrayList<>();
	protected final List<Boolean> _import = new ArrayList<>();
	protected Vector<?> _fields = new Vector<>();

	public ShapeImportTableModel(RmaJTable table) {
		_table = table;
	}

	/** Fills the rows with the source's shapes, all flagged for import; null empties the table. */
	public void setShapeSource(ShapeSource source) {
		_source = source;
		_shapes.clear();
		_import.clear();
		_fields = source == null ? new Vector<>() : source.getFieldDescriptors();
		if (source != null) {
			for (Object shape : source.getShapes()) {
				_shapes.add((AiShapeObject) shape);
				_import.add(Boolean.TRUE);
			}
		}
		fireTableStructureChanged();
	}

	public ShapeSource getShapeSource() {
		return _source;
	}

	/** The shape of the row. */
	public AiShapeObject getShape(int row) {
		return _shapes.get(row);
	}

	/** Flags (true) or clears (false) every row. */
	public void setImportAll(boolean flag) {
		for (int i = 0; i < _import.size(); i++) {
			_import.set(i, flag);
		}
		fireTableDataChanged();
	}

	/** The shapes flagged for import, in row order. */
	public List<AiShapeObject> getShapesToImport() {
		List<AiShapeObject> list = new ArrayList<>();
		for (int i = 0; i < _shapes.size(); i++) {
			if (_import.get(i)) {
				list.add(_shapes.get(i));
			}
		}
		return list;
	}

	@Override
	public int getRowCount() {
		return _shapes.size();
	}

	@Override
	public int getColumnCount() {
		return 1 + _fields.size();
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Import" : String.valueOf(_fields.get(column - 1));
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (column == 0) {
			return _import.get(row);
		}
		Field[] fields = _shapes.get(row).getAttribute().getFields();
		return column - 1 < fields.length ? fields[column - 1].getValue() : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			_import.set(row, Boolean.TRUE.equals(value));
			fireTableCellUpdated(row, column);
		}
	}
}
