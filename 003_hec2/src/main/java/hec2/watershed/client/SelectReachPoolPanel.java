package hec2.watershed.client;

import hec.gui.WizardPanel;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import hec2.watershed.model.ReservoirImportInfo;
import hec2.watershed.util.WatershedI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;

/**
 * Wizard page of the reservoir import: a table with a row a pool polygon, named by the chosen field
 * of the pool shapefile, and the reach lines lying inside the pool, named by the chosen field of
 * the reach shapefile, with the streams nearest to them. The reservoir name and whether its
 * reaches are imported can be edited.
 */
public class SelectReachPoolPanel extends WizardPanel
{
	private static final String[] HEADER_KEYS = {"Pool", "UserName", "SelectReaches", "Reach", "Stream"};
	private static final int NAME_COLUMN = 1;
	private static final int SELECT_COLUMN = 2;

	private final RmaJComboBox _poolFieldCombo;
	private final RmaJComboBox _reachFieldCombo;
	private final ImportTableModel _model = new ImportTableModel();
	private final JTable _table = new JTable(_model);
	private final Map<Field, AiShapeArc> _reachShapes = new LinkedHashMap<>();
	private AiShapeMap _poolMap;
	private AiShapeMap _reachMap;
	private StreamAlignmentIfc _streamAlignment;

	public SelectReachPoolPanel()
	{
		super(new GridBagLayout());
		setWindowTitle(WatershedI18n.getI18n("ReservoirImportDlg.Title").getText());
		_poolFieldCombo = addFieldCombo("SelectResShapeFilePanel.Label.PoolDbField", 0);
		_reachFieldCombo = addFieldCombo("SelectResShapeFilePanel.Label.ReachDbField", 1);
		add(new JScrollPane(_table), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, RmaInsets.INSETS5555, 0, 0));
	}

	/** A labelled combo of the fields of a shapefile in the row; choosing a field rebuilds the table. */
	private RmaJComboBox addFieldCombo(String labelKey, int row)
	{
		JLabel label = WatershedI18n.getI18n(labelKey).createJLabel();
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, RmaInsets.INSETS5505, 0, 0));
		RmaJComboBox combo = new RmaJComboBox();
		label.setLabelFor(combo);
		add(combo, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 0, 0));
		combo.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
				updateRows();
		});
		return combo;
	}

	public String getPanelName()
	{
		return "selectReachPool";
	}

	public void setStreamAlignment(StreamAlignmentIfc streamAlignment)
	{
		_streamAlignment = streamAlignment;
		_model.fireTableDataChanged();
	}

	public void setPoolMap(AiShapeMap poolMap)
	{
		_poolMap = poolMap;
		setFields(_poolFieldCombo, poolMap);
	}

	public void setReachMap(AiShapeMap reachMap)
	{
		_reachMap = reachMap;
		setFields(_reachFieldCombo, reachMap);
	}

	/** Offers the fields of the map (none for no map), the first one chosen, and rebuilds the table. */
	private void setFields(RmaJComboBox combo, AiShapeMap map)
	{
		RmaListModel model = new RmaListModel(true, map == null ? new ArrayList() : map.getFieldDescriptors());
		combo.setModel(model);
		combo.setSelectedIndex(model.size() > 0 ? 0 : -1);
		updateRows();
	}

	public AiShapeFieldDescriptor getPoolAttributeField()
	{
		return (AiShapeFieldDescriptor) _poolFieldCombo.getSelectedItem();
	}

	public AiShapeFieldDescriptor getReachAttributeField()
	{
		return (AiShapeFieldDescriptor) _reachFieldCombo.getSelectedItem();
	}

	/**
	 * @return the rows of the table, with the edits made so far
	 */
	public List<ReservoirImportInfo> getImportInfo()
	{
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		return new ArrayList<>(_model._rows);
	}

	/** A row for each pool with a value in the pool field; edits made before are dropped. */
	private void updateRows()
	{
		_reachShapes.clear();
		if (_reachMap != null && getReachAttributeField() != null)
		{
			for (Object shape : _reachMap.getShapes())
			{
				Field name = field((AiShapeObject) shape, getReachAttributeField());
				if (name != null)
					_reachShapes.put(name, (AiShapeArc) shape);
			}
		}
		List<ReservoirImportInfo> rows = new ArrayList<>();
		if (_poolMap != null && getPoolAttributeField() != null)
		{
			for (Object shape : _poolMap.getShapes())
			{
				Field name = field((AiShapeObject) shape, getPoolAttributeField());
				List<WorldRegion> regions = ((AiShapePolygon) shape).getRegions();
				if (name != null && !regions.isEmpty())
					rows.add(new ReservoirImportInfo(name, reachesInside(regions.get(0))));
			}
		}
		_model._rows = rows;
		_model.fireTableDataChanged();
	}

	/** The fields of the reach lines that lie wholly inside the pool, in file order. */
	private List<Field> reachesInside(WorldRegion pool)
	{
		List<Field> reaches = new ArrayList<>();
		for (Map.Entry<Field, AiShapeArc> reach : _reachShapes.entrySet())
		{
			boolean inside = !reach.getValue().getArcLines().isEmpty();
			for (WorldLine line : reach.getValue().getArcLines())
				for (WorldPt pt : line.pts)
					inside &= pool.contains(pt);
			if (inside)
				reaches.add(reach.getKey());
		}
		return reaches;
	}

	/** The shape's field of the descriptor's name, or null. */
	private static Field field(AiShapeObject shape, AiShapeFieldDescriptor descriptor)
	{
		for (Field f : shape.getAttribute().getFields())
		{
			if (f.getName().equals(descriptor.getName()))
				return f;
		}
		return null;
	}

	/** The names of the streams nearest to the starts of the reach lines. */
	private String streams(List<Field> reaches)
	{
		Set<String> names = new LinkedHashSet<>();
		for (int i = 0; _streamAlignment != null && i < reaches.size(); i++)
		{
			for (WorldLine line : _reachShapes.get(reaches.get(i)).getArcLines())
			{
				StreamElement stream = _streamAlignment.findNearestReach(line.getFirstPt(), new WorldPt());
				if (stream != null)
					names.add(stream.getName());
			}
		}
		return String.join(", ", names);
	}

	/** The rows: pool, reservoir name (editable), import reaches (editable), reaches, streams. */
	private class ImportTableModel extends AbstractTableModel
	{
		private List<ReservoirImportInfo> _rows = new ArrayList<>();

		public int getRowCount()
		{
			return _rows.size();
		}

		public int getColumnCount()
		{
			return HEADER_KEYS.length;
		}

		public String getColumnName(int column)
		{
			return WatershedI18n.getI18n("SelectReachPoolPanel.Header." + HEADER_KEYS[column]).getText();
		}

		public Class<?> getColumnClass(int column)
		{
			return column == SELECT_COLUMN ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == NAME_COLUMN || column == SELECT_COLUMN;
		}

		public Object getValueAt(int row, int column)
		{
			ReservoirImportInfo info = _rows.get(row);
			switch (column)
			{
				case 0:
					return info.getPoolMapField().getValue();
				case NAME_COLUMN:
					return info.getReservoirName();
				case SELECT_COLUMN:
					return info.shouldImportReaches();
				case 3:
					return info.getReachList().stream().map(Field::getValue).collect(Collectors.joining(", "));
				default:
					return streams(info.getReachList());
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			if (column == NAME_COLUMN)
				_rows.get(row).setReservoirName((String) value);
			else if (column == SELECT_COLUMN)
				_rows.get(row).setImportReaches((Boolean) value);
		}
	}
}
