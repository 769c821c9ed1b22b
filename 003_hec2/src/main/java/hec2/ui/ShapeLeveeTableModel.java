package hec2.ui;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataObject;
import hec.model.StreamPolyLine;
import hec.watershed.model.Levee;

import hec2.model.ShapeLeveeLine;
import hec2.util.Hec2I18n;
import hec2.watershed.model.LeveeManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import rma.swing.RmaJTable;

/**
 * The table of the levee import: one row (ShapeLeveeLine) a polyline of the shapefile, with its
 * import flag, the levee's name (the value of the chosen name field) and whether it follows the
 * streams. A polyline follows the streams when none of its points lies farther from the stream
 * alignment than the polyline is long; such rows are flagged at first. Selected rows are
 * highlighted on the map of the alignment. Importing runs a ShapeLeveeImportWorker on the
 * flagged rows.
 */
public class ShapeLeveeTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private static final int IMPORT_COLUMN = 0;
	private static final int NAME_COLUMN = 1;
	private static final int FOLLOWS_COLUMN = 2;
	private static final String[] COLUMN_KEYS = {"ImportLeveeDialog.Column.Import",
		"ImportLeveeDialog.Column.Name", "ImportLeveeDialog.Column.FollowsStream"};
	private static final Color HIGHLIGHT_COLOR = Color.yellow;

	private final RmaJTable _table;
	private final List<ShapeLeveeLine> _rows = new ArrayList<ShapeLeveeLine>();
	private final List<AiShapeArc> _shapes = new ArrayList<AiShapeArc>();
	private final List<String> _keys = new ArrayList<String>();
	/** The rows to import, joined where their gaps allow, by key. */
	private final Map<String, ShapeLeveeLine> _imports = new LinkedHashMap<String, ShapeLeveeLine>();
	private final List<Levee> _importedLevees = new ArrayList<Levee>();
	private final HighlightGlyph _highlight = new HighlightGlyph();
	private AiShapeMap _map;
	private StreamAlignmentGlyph _alignGlyph;
	private LeveeManager _leveeMgr;
	private int _nameField = -1;
	private boolean _replaceExisting;
	private int _importCount;

	/**
	 * @param table the table that shows this model
	 */
	public ShapeLeveeTableModel(RmaJTable table)
	{
		_table = table;
		_table.setModel(this);
	}

	public boolean getReplaceExisting()
	{
		return _replaceExisting;
	}

	/**
	 * @param replace whether an imported levee replaces the study's levee of its name; otherwise
	 *        it is added under a name made unique ("name (2)")
	 */
	public void setReplaceExisting(boolean replace)
	{
		_replaceExisting = replace;
	}

	public void setLeveeManager(LeveeManager mgr)
	{
		_leveeMgr = mgr;
	}

	public void setShapeSource(AiShapeMap map)
	{
		_map = map;
		fillModel();
	}

	public void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
	{
		clearHighlights(true);
		_alignGlyph = glyph;
		fillModel();
	}

	/**
	 * @param index the index of the field (of the shapefile's fields) that names the levees; -1
	 *        for none
	 */
	public void setNameFieldIndex(int index)
	{
		_nameField = index;
		for (int i = 0; i < _rows.size(); ++i)
		{
			_rows.get(i).setUserName(fieldValue(_shapes.get(i)));
		}
		if (!_rows.isEmpty())
		{
			fireTableRowsUpdated(0, _rows.size() - 1);
		}
	}

	/**
	 * Makes the rows again from the polylines of the shapefile.
	 */
	public void fillModel()
	{
		clearHighlights(true);
		_rows.clear();
		_shapes.clear();
		_keys.clear();
		List shapes = _map == null ? new ArrayList() : _map.getShapes();
		for (Object shape : shapes)
		{
			if (!(shape instanceof AiShapeArc))
			{
				continue;
			}
			AiShapeArc arc = (AiShapeArc)shape;
			StreamPolyLine line = new StreamPolyLine();
			for (WorldLine part : arc.getArcLines())
			{
				for (WorldPt pt : part.pts)
				{
					line.pts.add(new WorldPt(pt.e, pt.n));
				}
			}
			if (line.pts.isEmpty())
			{
				continue;
			}
			_shapes.add(arc);
			_keys.add(_map + " " + (arc.getIndex() + 1));
			_rows.add(new ShapeLeveeLine(line, fieldValue(arc), liesBesideStreams(line)));
		}
		fireTableDataChanged();
	}

	private String fieldValue(AiShapeArc shape)
	{
		Field[] fields = shape.getAttribute().getFields();
		if (_nameField < 0 || _nameField >= fields.length || fields[_nameField].getValue() == null)
		{
			return "";
		}
		return fields[_nameField].getValue().trim();
	}

	private StreamAlignmentIfc alignment()
	{
		return _alignGlyph == null ? null : _alignGlyph.getMap();
	}

	/** Whether no point of the line lies farther from the alignment than the line is long. */
	private boolean liesBesideStreams(StreamPolyLine line)
	{
		StreamAlignmentIfc sal = alignment();
		if (sal == null)
		{
			return false;
		}
		WorldPt nearest = new WorldPt();
		double length = line.length();
		for (WorldPt pt : line.pts)
		{
			if (sal.findNearestReach(pt, nearest) == null || Math.hypot(pt.e - nearest.e, pt.n - nearest.n) > length)
			{
				return false;
			}
		}
		return true;
	}

	/** The name the row's levee gets: its user name, else the row's key. */
	private String nameOf(int row)
	{
		String name = _rows.get(row).getUserName();
		return name != null && name.length() > 0 ? name : _keys.get(row);
	}

	public void setImportAll(boolean flag)
	{
		for (ShapeLeveeLine row : _rows)
		{
			row.setImportShapes(flag);
		}
		if (!_rows.isEmpty())
		{
			fireTableRowsUpdated(0, _rows.size() - 1);
		}
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_KEYS.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return Hec2I18n.getI18n(COLUMN_KEYS[column]).getText();
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return column == NAME_COLUMN ? String.class : Boolean.class;
	}

	/** A row follows the streams only when its polyline lies beside them. */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		return column != FOLLOWS_COLUMN || liesBesideStreams(_rows.get(row).getStreamPolyLine());
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		ShapeLeveeLine shape = _rows.get(row);
		if (column == IMPORT_COLUMN)
		{
			return Boolean.valueOf(shape.getImportShapes());
		}
		return column == NAME_COLUMN ? nameOf(row) : Boolean.valueOf(shape.followsStream());
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		ShapeLeveeLine shape = _rows.get(row);
		if (column == IMPORT_COLUMN)
		{
			shape.setImportShapes(Boolean.TRUE.equals(value));
		}
		else if (column == NAME_COLUMN)
		{
			shape.setUserName(value == null ? "" : value.toString().trim());
		}
		else if (isCellEditable(row, column))
		{
			shape.setFollowsStream(Boolean.TRUE.equals(value));
		}
		fireTableCellUpdated(row, column);
	}

	/**
	 * @return the fields of the row's shape ("Name=value, ..."), or null
	 */
	public String getToolTip(int col, int row)
	{
		if (row < 0 || row >= _shapes.size())
		{
			return null;
		}
		StringBuilder tip = new StringBuilder();
		for (Field field : _shapes.get(row).getAttribute().getFields())
		{
			tip.append(tip.length() > 0 ? ", " : "").append(field.getName()).append('=').append(field.getValue());
		}
		return tip.length() > 0 ? tip.toString() : null;
	}

	/**
	 * Highlights the polylines of the rows on the map.
	 */
	public void rowSelected(int[] rows)
	{
		MapPanel panel = _alignGlyph == null ? null : _alignGlyph.getMapPanel();
		if (panel == null)
		{
			return;
		}
		_highlight._lines.clear();
		for (int row : rows)
		{
			_highlight._lines.add(_rows.get(row).getStreamPolyLine());
		}
		if (!panel.glyphList().contains(_highlight))
		{
			panel.addGlyph(_highlight);
		}
		panel.repaint();
	}

	/**
	 * Takes the highlights off the map.
	 * @param repaint whether to repaint the map
	 */
	public void clearHighlights(boolean repaint)
	{
		_highlight._lines.clear();
		MapPanel panel = _highlight.getMapPanel();
		if (panel != null)
		{
			panel.removeGlyph(_highlight);
		}
		panel = _alignGlyph == null ? panel : _alignGlyph.getMapPanel();
		if (repaint && panel != null)
		{
			panel.repaint();
		}
	}

	/**
	 * Imports the flagged rows, each as its own levee.
	 */
	public void importShapes()
	{
		importShapes(-1);
	}

	/**
	 * Imports the flagged rows as levees of the study (in a ShapeLeveeImportWorker). A row follows
	 * its previous flagged row into one levee when both have the same name and the previous one
	 * ends within the gap of where it starts. When no row is flagged, the user is told and nothing
	 * is imported.
	 * @param gap the largest gap joined (negative: none)
	 */
	public void importShapes(double gap)
	{
		if (_map == null || _leveeMgr == null || alignment() == null)
		{
			return;
		}
		_imports.clear();
		_importedLevees.clear();
		ShapeLeveeLine last = null;
		for (int i = 0; i < _rows.size(); ++i)
		{
			ShapeLeveeLine row = _rows.get(i);
			if (!row.getImportShapes())
			{
				continue;
			}
			List<WorldPt> pts = row.getStreamPolyLine().pts;
			if (last != null && nameOf(i).equals(last.getUserName())
				&& distance(last.getStreamPolyLine().getLastPt(), pts.get(0)) <= gap)
			{
				last.getStreamPolyLine().pts.addAll(pts);
				last.setFollowsStream(last.followsStream() && row.followsStream());
				continue;
			}
			StreamPolyLine line = new StreamPolyLine();
			line.pts.addAll(pts);
			last = new ShapeLeveeLine(line, nameOf(i), row.followsStream());
			last.setImportShapes(true);
			_imports.put(_keys.get(i), last);
		}
		if (_imports.isEmpty())
		{
			boolean beside = false;
			for (ShapeLeveeLine row : _rows)
			{
				beside |= liesBesideStreams(row.getStreamPolyLine());
			}
			String key = beside ? "ImportLeveeDialog.Msg.NoneFlagged" : "ImportLeveeDialog.Msg.NoneBesideStreams";
			JOptionPane.showMessageDialog(_table, Hec2I18n.getI18n(key).format(_map.toString(), alignment().getName()));
			return;
		}
		Set<String> taken = new HashSet<String>();
		for (ShapeLeveeLine entry : _imports.values())
		{
			String name = entry.getUserName();
			String unique = name;
			for (int n = 2; taken.contains(unique) || (_leveeMgr.getObject(unique) != null && !(_replaceExisting && remove(unique))); ++n)
			{
				unique = name + " (" + n + ")";
			}
			taken.add(unique);
			entry.setUserName(unique);
		}
		new ShapeLeveeImportWorker(this).execute();
	}

	private static double distance(WorldPt p, WorldPt q)
	{
		return Math.hypot(p.e - q.e, p.n - q.n);
	}

	/** Removes the study's levee of that name. */
	private boolean remove(String name)
	{
		DataObject old = _leveeMgr.getObject(name);
		return old != null && _leveeMgr.removeObject(old.getId());
	}

	/**
	 * @return the names (keys) of the rows of the last import
	 */
	public List<String> getShapeImportNames()
	{
		return new ArrayList<String>(_imports.keySet());
	}

	/**
	 * @return the row (ShapeLeveeLine) of the last import of that key, or null
	 */
	public Object getShapeImport(String key)
	{
		return _imports.get(key);
	}

	/**
	 * @return how many levees the last import added
	 */
	public int getImportCount()
	{
		return _importCount;
	}

	/**
	 * @return the levees the last import added
	 */
	public List<Levee> getImportedLevees()
	{
		return new ArrayList<Levee>(_importedLevees);
	}

	static void setImportCount(ShapeLeveeTableModel model, int count)
	{
		model._importCount = count;
	}

	static StreamAlignmentGlyph getAlignGlyph(ShapeLeveeTableModel model)
	{
		return model._alignGlyph;
	}

	static LeveeManager getLeveeManager(ShapeLeveeTableModel model)
	{
		return model._leveeMgr;
	}

	static List<Levee> getImportedLeveeList(ShapeLeveeTableModel model)
	{
		return model._importedLevees;
	}

	static void incrementImportCount(ShapeLeveeTableModel model)
	{
		++model._importCount;
	}

	/** The parent of the import's message. */
	static Component getMessageParent(ShapeLeveeTableModel model)
	{
		return model._table;
	}

	/** A component in the window of the import, which is closed afterwards. */
	static Component getWindowComponent(ShapeLeveeTableModel model)
	{
		return model._table;
	}

	/** Draws the selected rows' polylines over the map. */
	private static final class HighlightGlyph extends MapGlyph
	{
		private final List<WorldLine> _lines = new ArrayList<WorldLine>();

		@Override
		public void draw(Graphics g, MapPanel panel)
		{
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setColor(HIGHLIGHT_COLOR);
			g2.setStroke(new BasicStroke(5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for (WorldLine line : _lines)
			{
				LocalPt last = null;
				for (WorldPt pt : line.pts)
				{
					LocalPt lp = panel.scale().wp2lp(pt);
					if (last != null)
					{
						g2.drawLine(last.x, last.y, lp.x, lp.y);
					}
					last = lp;
				}
			}
			g2.dispose();
		}
	}
}
