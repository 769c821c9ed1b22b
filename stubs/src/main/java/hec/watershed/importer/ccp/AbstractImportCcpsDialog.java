package hec.watershed.importer.ccp;

import hec.map.WorldPt;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePoint;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;

/**
 * Stand-in for the maker's watershed importer (hec.watershed.importer.ccp, served nowhere): a
 * dialog listing the point features of the chosen point layer (one of the layers given, or a
 * shapefile picked through the ShapeFileSelector) in a table whose model createTableModel gives:
 * column 0 is the import flag, the other columns are attribute fields, one of which (the Name
 * Field) names the points. Import moves each flagged point onto the nearest reach of the stream
 * alignment, adds it through the ComputationPointContainer and then tells the finished
 * listeners. Selecting a row shows its point and nearest reach.
 */
public abstract class AbstractImportCcpsDialog extends RmaJDialog implements ListSelectionListener {

	/** The table of the features; its model is _tableModel. */
	protected RmaJTable _table;
	protected ShapeImportTableModel _tableModel;

	private ComputationPointContainer _ccpManager;
	private final StreamAlignmentGlyph _streamAlignment;
	private final ShapeFileSelector _shapeFileSelector;
	private final JComboBox<ShapeSource> _layerCombo;
	private final JComboBox<String> _nameFieldCombo = new JComboBox<>();
	private final JButton _importButton = new JButton("Import");
	private final JLabel _statusLabel = new JLabel(" ");
	private final List<ImportCCPFinishedListener> _finishedListeners = new ArrayList<>();

	/**
	 * @param featureLayers the point layers to choose from
	 * @param layerAlignedWith the layer shown first, or null
	 * @param streamAlignment the glyph of the stream alignment the points are placed on
	 * @param ccpContainer where the points are added
	 * @param shapeFileSelector picks a further shapefile, or null
	 */
	public AbstractImportCcpsDialog(Frame parent, boolean modal, List<ShapeSource> featureLayers,
			ShapeSource layerAlignedWith, StreamAlignmentGlyph streamAlignment, ComputationPointContainer ccpContainer,
			ShapeFileSelector shapeFileSelector) {
		super(parent, modal);
		setTitle("Import Computation Points");
		_streamAlignment = streamAlignment;
		_ccpManager = ccpContainer;
		_shapeFileSelector = shapeFileSelector;
		_table = new RmaJTable(this);
		_tableModel = createTableModel(_table);
		_table.setModel(_tableModel);
		_table.getSelectionModel().addListSelectionListener(this);

		_layerCombo = new JComboBox<>(new Vector<>(featureLayers == null ? new ArrayList<ShapeSource>() : featureLayers));
		_layerCombo.setSelectedItem(layerAlignedWith);
		_layerCombo.addActionListener(e -> showLayer((ShapeSource) _layerCombo.getSelectedItem()));
		JButton chooseButton = new JButton("Choose Shapefile...");
		chooseButton.setEnabled(shapeFileSelector != null);
		chooseButton.addActionListener(e -> chooseShapefile());
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Point layer:"));
		JPanel layerRow = new JPanel(new BorderLayout(5, 0));
		layerRow.add(_layerCombo, BorderLayout.CENTER);
		layerRow.add(chooseButton, BorderLayout.EAST);
		fields.add(layerRow);
		fields.add(new JLabel("Name field:"));
		fields.add(_nameFieldCombo);

		JButton selectAll = new JButton("Select All");
		selectAll.addActionListener(e -> _tableModel.setImportAll(true));
		JButton clearAll = new JButton("Clear All");
		clearAll.addActionListener(e -> _tableModel.setImportAll(false));
		_importButton.addActionListener(e -> importPoints());
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton button : new JButton[] {selectAll, clearAll, _importButton, closeButton}) {
			buttons.add(button);
		}
		JPanel south = new JPanel(new BorderLayout());
		south.add(_statusLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultSize(520, 400);
		showLayer(layerAlignedWith);
	}

	/**
	 * @return the model of the import table: column 0 the import flag (Boolean), the others
	 *         attribute fields that may name the points
	 */
	protected abstract ShapeImportTableModel createTableModel(RmaJTable table);

	/** Sets where the imported points are added. */
	public void setCCPManager(ComputationPointContainer ccpContainer) {
		_ccpManager = ccpContainer;
		updateImportButton();
	}

	public void addImportCCPFinishedListener(ImportCCPFinishedListener listener) {
		_finishedListeners.add(listener);
	}

	private StreamAlignmentIfc alignment() {
		return _streamAlignment == null ? null : _streamAlignment.getMap();
	}

	/** Fills the table and the name fields from the layer; the field called "Name" is chosen first. */
	private void showLayer(ShapeSource layer) {
		_tableModel.setShapeSource(layer);
		_nameFieldCombo.removeAllItems();
		for (int column = 1; column < _tableModel.getColumnCount(); column++) {
			String field = _tableModel.getColumnName(column);
			_nameFieldCombo.addItem(field);
			if ("name".equalsIgnoreCase(field)) {
				_nameFieldCombo.setSelectedItem(field);
			}
		}
		updateImportButton();
	}

	private void chooseShapefile() {
		ShapeSource source = _shapeFileSelector.selectShapeSource();
		if (source != null) {
			_layerCombo.addItem(source);
			_layerCombo.setSelectedItem(source);
		}
	}

	private void updateImportButton() {
		StreamAlignmentIfc alignment = alignment();
		_importButton.setEnabled(_ccpManager != null && alignment != null && !alignment.getElementVector().isEmpty()
				&& _tableModel.getRowCount() > 0);
	}

	/** Shows the point of the selected row and the reach it would be placed on. */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int row = _table.getSelectedRow();
		AiShapeObject shape = row < 0 ? null : _tableModel.getShape(_table.convertRowIndexToModel(row));
		WorldPt pt = shape instanceof AiShapePoint ? ((AiShapePoint) shape).getLocation() : null;
		if (pt == null) {
			_statusLabel.setText(" ");
			return;
		}
		StreamElement reach = alignment() == null ? null : alignment().findNearestReach(pt, new WorldPt());
		_statusLabel.setText(String.format("Point (%.2f, %.2f)%s", pt.e, pt.n,
				reach == null ? "" : ", nearest reach " + reach.getName()));
	}

	/** The name of the row's points from the Name Field, or null (the container's default name). */
	private String pointName(int row) {
		int column = _nameFieldCombo.getSelectedItem() == null ? -1
				: _tableModel.findColumn((String) _nameFieldCombo.getSelectedItem());
		Object value = column < 1 ? null : _tableModel.getValueAt(row, column);
		return value == null || value.toString().trim().isEmpty() ? null : value.toString().trim();
	}

	/**
	 * Adds every point of the flagged rows at its nearest place on the stream alignment (a
	 * multipoint's points get the name with "-1", "-2" ...), then tells the finished listeners.
	 * The study's projects are tied again to their outlet points with the last point.
	 */
	private void importPoints() {
		if (_table.isEditing()) {
			_table.getCellEditor().stopCellEditing();
		}
		StreamAlignmentIfc alignment = alignment();
		List<WorldPt> locations = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (int row = 0; alignment != null && row < _tableModel.getRowCount(); row++) {
			AiShapeObject shape = _tableModel.getShape(row);
			if (!Boolean.TRUE.equals(_tableModel.getValueAt(row, 0)) || !(shape instanceof AiShapePoint)) {
				continue;
			}
			Vector<WorldPt> pts = ((AiShapePoint) shape).getPoints();
			String name = pointName(row);
			for (int i = 0; i < pts.size(); i++) {
				WorldPt snapped = new WorldPt();
				if (alignment.findNearestReach(pts.get(i), snapped) != null) {
					locations.add(snapped);
					names.add(name == null || pts.size() == 1 ? name : name + "-" + (i + 1));
				}
			}
		}
		List<ComputationPoint> imported = new ArrayList<>();
		for (int i = 0; _ccpManager != null && i < locations.size(); i++) {
			ComputationPoint cp = _ccpManager.addCompPt(locations.get(i), i == locations.size() - 1, names.get(i), "");
			if (cp != null) {
				imported.add(cp);
			}
		}
		_statusLabel.setText(imported.size() == 1 ? "1 computation point was imported."
				: imported.size() + " computation points were imported.");
		for (ImportCCPFinishedListener listener : new ArrayList<>(_finishedListeners)) {
			listener.importCCPFinished(imported);
		}
	}
}
