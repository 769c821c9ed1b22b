package hec.watershed.map.impactArea;

import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Field;
import hec.map.aishape.stream.ShapeFileSelector;
import hec.map.importer.ShapeSource;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.CommonDataList;
import hec.model.StreamElement;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ImpactArea;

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

import rma.swing.RmaJDialog;

/**
 * Stand-in for the maker's watershed map library (hec.watershed.map.impactArea, served nowhere):
 * a modal dialog that imports the polygons of a shapefile layer (one of the polygon layers given,
 * or a shapefile picked through the ShapeFileSelector) as impact areas. Each outer (clockwise)
 * ring of a polygon becomes an impact area of the data list given, named from the chosen
 * attribute field and tied to the nearest reach of the stream alignment at the centre of its
 * bounds; the study glyph is then repainted.
 */
public class ShapeImpactAreaDialog extends RmaJDialog {

	private final CommonDataList _impactAreas;
	private final StudySystemMapGlyph _studyGlyph;
	private final StreamAlignmentGlyph _streamGlyph;
	private final ShapeFileSelector _shapeFileSelector;
	private final JComboBox<ShapeSource> _layerCombo;
	private final JComboBox<String> _nameFieldCombo = new JComboBox<>();
	private final JButton _importButton = new JButton("Import");
	private final JLabel _statusLabel = new JLabel(" ");

	/**
	 * @param layers the polygon layers (ShapeSource) to choose from
	 * @param impactAreas the data list of impact areas the areas are added to
	 * @param selected the layer chosen first, or null for the first
	 * @param studyGlyph the glyph of the study, repainted after the import
	 * @param streamGlyph the stream alignment the areas are tied to, or null
	 * @param shapeFileSelector picks a further shapefile, or null
	 */
	public ShapeImpactAreaDialog(Frame parent, List layers, CommonDataList impactAreas, ShapeSource selected,
			StudySystemMapGlyph studyGlyph, StreamAlignmentGlyph streamGlyph, ShapeFileSelector shapeFileSelector) {
		super(parent, true);
		setTitle("Import Impact Areas");
		_impactAreas = impactAreas;
		_studyGlyph = studyGlyph;
		_streamGlyph = streamGlyph;
		_shapeFileSelector = shapeFileSelector;
		_layerCombo = new JComboBox<>(new Vector<ShapeSource>(layers == null ? new ArrayList<ShapeSource>() : layers));
		if (selected != null) {
			_layerCombo.setSelectedItem(selected);
		}
		_layerCombo.addActionListener(e -> showFields());
		JButton chooseButton = new JButton("Choose Shapefile...");
		chooseButton.setEnabled(shapeFileSelector != null);
		chooseButton.addActionListener(e -> chooseShapefile());
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Polygon layer:"));
		JPanel layerRow = new JPanel(new BorderLayout(5, 0));
		layerRow.add(_layerCombo, BorderLayout.CENTER);
		layerRow.add(chooseButton, BorderLayout.EAST);
		fields.add(layerRow);
		fields.add(new JLabel("Name field:"));
		fields.add(_nameFieldCombo);

		_importButton.addActionListener(e -> importAreas());
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(_importButton);
		buttons.add(closeButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_statusLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultSize(460, 170);
		showFields();
	}

	/** Fills the name fields from the chosen layer; the field called "Name" is chosen first. */
	private void showFields() {
		ShapeSource layer = (ShapeSource) _layerCombo.getSelectedItem();
		_nameFieldCombo.removeAllItems();
		for (Object descriptor : layer == null ? new Vector<>() : layer.getFieldDescriptors()) {
			String field = ((AiShapeFieldDescriptor) descriptor).getName();
			_nameFieldCombo.addItem(field);
			if ("name".equalsIgnoreCase(field)) {
				_nameFieldCombo.setSelectedItem(field);
			}
		}
		_importButton.setEnabled(layer != null && _impactAreas != null);
	}

	private void chooseShapefile() {
		ShapeSource source = _shapeFileSelector.selectShapeSource();
		if (source != null) {
			_layerCombo.addItem(source);
			_layerCombo.setSelectedItem(source);
		}
	}

	/** The text of the shape's name field, or null when empty or no field is chosen. */
	private String areaName(AiShapeObject shape) {
		for (Field field : shape.getAttribute().getFields()) {
			if (field.getName().equals(_nameFieldCombo.getSelectedItem()) && !field.getValue().isEmpty()) {
				return field.getValue();
			}
		}
		return null;
	}

	/**
	 * @return the outer rings of the polygon without their closing points (all rings when none
	 *         is clockwise)
	 */
	private static List<WorldRegion> outerRings(AiShapePolygon polygon) {
		List<WorldRegion> outer = new ArrayList<>();
		List<WorldRegion> all = new ArrayList<>();
		for (WorldRegion ring : polygon.getRegions()) {
			WorldRegion region = (WorldRegion) ring.clone();
			int n = region.pts.size();
			if (n > 1 && region.pts.get(0).e == region.pts.get(n - 1).e && region.pts.get(0).n == region.pts.get(n - 1).n) {
				region.pts.remove(n - 1);
			}
			double twiceArea = 0;
			for (int i = 0; i < region.pts.size(); i++) {
				WorldPt a = region.pts.get(i);
				WorldPt b = region.pts.get((i + 1) % region.pts.size());
				twiceArea += a.e * b.n - b.e * a.n;
			}
			if (region.pts.size() >= 3) {
				all.add(region);
				if (twiceArea < 0) {
					outer.add(region);
				}
			}
		}
		return outer.isEmpty() ? all : outer;
	}

	/**
	 * Adds an impact area for each outer ring of the layer's polygons (a polygon of several rings
	 * gives its name with "-1", "-2" ...; a shape without a name gives "ImpactArea" and the id).
	 */
	private void importAreas() {
		ShapeSource layer = (ShapeSource) _layerCombo.getSelectedItem();
		int imported = 0;
		for (Object shape : layer.getShapes()) {
			if (!(shape instanceof AiShapePolygon)) {
				continue;
			}
			String name = areaName((AiShapeObject) shape);
			List<WorldRegion> rings = outerRings((AiShapePolygon) shape);
			for (int i = 0; i < rings.size(); i++) {
				ImpactArea area = new ImpactArea();
				area.setName(name == null ? "ImpactArea" : rings.size() == 1 ? name : name + "-" + (i + 1));
				area.setDescription("");
				area.setRegion(rings.get(i));
				tieToStream(area);
				_impactAreas.addNewObject(area);
				if (name == null) {
					area.setName(area.getName() + area.getId());
				}
				area.setModified(true);
				imported++;
			}
		}
		_statusLabel.setText(imported == 1 ? "1 impact area was imported." : imported + " impact areas were imported.");
		MapPanel panel = _studyGlyph == null ? null : _studyGlyph.getMapPanel();
		if (panel != null) {
			panel.repaint();
		}
	}

	/** Ties the area to the reach nearest to the centre of its bounds (its index point). */
	private void tieToStream(ImpactArea area) {
		if (_streamGlyph == null || _streamGlyph.getMap() == null) {
			return;
		}
		WorldRect bounds = area.getRegion().getWorldRectBounds();
		WorldPt centre = new WorldPt((bounds.minE + bounds.maxE) / 2, (bounds.minN + bounds.maxN) / 2);
		WorldPt index = new WorldPt();
		StreamElement reach = _streamGlyph.getMap().findNearestReach(centre, index);
		if (reach != null) {
			area.setStreamName(reach.getName());
			area.setStreamIndex(reach.getIndex());
			area.setStation(reach.getStationByLocation(index));
			area.setIndexLocation(index);
		}
	}
}
