package hec.watershed.client;

import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.CommonDataList;
import hec.model.DataObject;
import hec.watershed.model.ComputationPoint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): a window
 * listing the study's computation points, from getComputationPointDataList(), one a row (name,
 * stream, station, location). Selecting rows selects their points on the study map (the first
 * with mouse button 0, each further one with 1, which adds it) and repaints the map; a click on
 * the map lists the points again and selects the rows of the points selected there. The content
 * pane is a grid: the heading in row 0, the table in row 1, the Close button in row 3 (row 2 is
 * free for subclasses).
 */
public abstract class AbstractComputationPointReport extends RmaJFrame {

	/** The table of the points, one a row in the order of their list; its cells cannot be edited. */
	protected final RmaJTable cpTable;
	private final List<ComputationPoint> _points = new ArrayList<>();
	private final JLabel _heading = new JLabel();
	private final MouseListener _mapListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			selectRowsOfMap();
		}
	};
	private MapPanel _mapPanel;
	private boolean _selectingRows;

	/**
	 * Builds the window (buildControls()), lists the points and follows clicks on the map of the
	 * study glyph, if there is one.
	 */
	protected AbstractComputationPointReport() {
		setTitle("Computation Points");
		cpTable = new RmaJTable(this, getColumnNames());
		for (int i = 0; i < cpTable.getColumnCount(); i++) {
			cpTable.setColumnEnabled(false, i);
		}
		cpTable.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !_selectingRows) {
				selectOnMap();
			}
		});
		buildControls();
		fillTable();
		StudySystemMapGlyph glyph = getStudySystemGlyph();
		if (glyph != null && glyph.getMapPanel() != null) {
			_mapPanel = glyph.getMapPanel();
			_mapPanel.addMouseListener(_mapListener);
		}
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(600, 400);
	}

	/**
	 * Lays out the heading, the table and the Close button on a GridBagLayout content pane.
	 */
	protected void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RmaInsets.INSETS5505;
		getContentPane().add(_heading, gbc);
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(cpTable.getScrollPane(), gbc);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weighty = 0.0;
		gbc.insets = RmaInsets.INSETS5555;
		getContentPane().add(close, gbc);
	}

	/** The column names of the table (called while the window is built). */
	protected String[] getColumnNames() {
		return new String[] {"Name", "Stream", "Station", "Location"};
	}

	/** The cells of the point's row, one for each column name (called while the window is built too). */
	protected Vector<Object> getRow(ComputationPoint cp) {
		Vector<Object> row = new Vector<>();
		row.add(cp.getName());
		row.add(cp.getStreamName() == null ? "" : cp.getStreamName());
		row.add(cp.getStreamName() == null ? "" : String.format("%.2f", cp.getStation()));
		row.add(cp.getLocation() == null ? "" : String.format("%.2f, %.2f", cp.getLocation().e, cp.getLocation().n));
		return row;
	}

	/**
	 * Lists the points again, keeping the rows selected that still are there.
	 */
	private void fillTable() {
		List<DataObject> selected = selectedPoints();
		_selectingRows = true;
		_points.clear();
		cpTable.deleteCells();
		CommonDataList list = getComputationPointDataList();
		for (DataObject obj : list == null ? new DataObject[0] : list.getObjects()) {
			if (obj instanceof ComputationPoint) {
				_points.add((ComputationPoint) obj);
				cpTable.appendRow(getRow((ComputationPoint) obj));
			}
		}
		_heading.setText(_points.size() + (_points.size() == 1 ? " computation point" : " computation points"));
		selectRows(selected);
		_selectingRows = false;
	}

	private List<DataObject> selectedPoints() {
		List<DataObject> selected = new ArrayList<>();
		for (int row : cpTable.getSelectedRows()) {
			selected.add(_points.get(cpTable.convertRowIndexToModel(row)));
		}
		return selected;
	}

	/** Selects the rows shown of those of the objects that are points listed. */
	private void selectRows(List<DataObject> objects) {
		cpTable.clearSelection();
		for (int i = 0; i < _points.size(); i++) {
			int row = objects.contains(_points.get(i)) ? cpTable.convertRowIndexToView(i) : -1;
			if (row >= 0) {
				cpTable.addRowSelectionInterval(row, row);
				cpTable.scrollRectToVisible(cpTable.getCellRect(row, 0, true));
			}
		}
	}

	/** Selects the points of the selected rows on the map and repaints it. */
	private void selectOnMap() {
		int button = 0;
		for (DataObject obj : selectedPoints()) {
			ComputationPoint cp = (ComputationPoint) obj;
			if (cp.getLocation() != null) {
				selectComputationPoint(cp.getLocation(), button);
				button = 1;
			}
		}
		if (button != 0) {
			paintMap();
		}
	}

	/** Lists the points again and selects the rows of those selected on the study glyph. */
	private void selectRowsOfMap() {
		StudySystemMapGlyph glyph = getStudySystemGlyph();
		if (glyph != null) {
			fillTable();
			_selectingRows = true;
			selectRows(glyph.getSelectedObjects());
			_selectingRows = false;
		}
	}

	@Override
	public void dispose() {
		if (_mapPanel != null) {
			_mapPanel.removeMouseListener(_mapListener);
			_mapPanel = null;
		}
		super.dispose();
	}

	/** The study's computation point list, or null. */
	protected abstract CommonDataList getComputationPointDataList();

	/**
	 * Selects the computation point drawn at the world point on the map.
	 * @param mouseButton 0 selects it alone; any other value adds it to the selection
	 */
	protected abstract void selectComputationPoint(WorldPt wp, int mouseButton);

	/** Repaints the map of the study. */
	protected abstract void paintMap();

	/** The study's glyph on the map, or null. */
	protected abstract StudySystemMapGlyph getStudySystemGlyph();
}
