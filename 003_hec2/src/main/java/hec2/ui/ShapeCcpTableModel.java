package hec2.ui;

import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.Field;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.importer.ShapeSource;

import java.util.Vector;

import rma.swing.RmaJTable;

/**
 * Table model of the computation point import: a row a point shape, with its import flag and the
 * text fields of its attribute record, the fields that can name the point.
 */
public class ShapeCcpTableModel extends ShapeImportTableModel
{
	public ShapeCcpTableModel(RmaJTable table)
	{
		super(table);
	}

	/**
	 * Fills the rows from the source, all flagged for import, and keeps only its text fields.
	 */
	@Override
	public void setShapeSource(ShapeSource source)
	{
		super.setShapeSource(source);
		Vector<Object> textFields = new Vector<Object>();
		for (Object field : _fields)
		{
			if (((AiShapeFieldDescriptor)field).getType() == 'C')
			{
				textFields.add(field);
			}
		}
		_fields = textFields;
		fireTableStructureChanged();
	}

	/**
	 * @return the import flag (column 0), else the value of the column's field in the row's record
	 */
	@Override
	public Object getValueAt(int row, int column)
	{
		if (column == 0)
		{
			return super.getValueAt(row, column);
		}
		String name = _fields.get(column - 1).toString();
		for (Field field : getShape(row).getAttribute().getFields())
		{
			if (field.getName().equals(name))
			{
				return field.getValue();
			}
		}
		return null;
	}
}
