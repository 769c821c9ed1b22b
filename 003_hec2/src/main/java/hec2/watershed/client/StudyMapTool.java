package hec2.watershed.client;

import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.MapTool;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataObject;
import hec.model.Node;
import hec.model.StreamElement;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.StudyIfc;

import hec2.watershed.b.RemoveDataObjectCommand;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * A tool of the study map (the study's MapToolSet): it makes one kind of study object from the
 * points clicked on the map panel, through the add/create methods of the study shown there by a
 * StudySystemMapGlyph, and removes the selected objects of its kind through
 * RemoveDataObjectCommand, so that the removal can be undone. A tool that takes a fixed number
 * of points makes its object at the last of them; the others make it at a double click.
 */
public abstract class StudyMapTool implements MapTool {

	private static final Logger LOGGER = Logger.getLogger(StudyMapTool.class.getName());

	private final String _name;
	private final Class<? extends DataObject> _objectClass;
	private final int _pointCount;
	private final int _minPoints;
	private final List<WorldPt> _pts = new ArrayList<>();

	/**
	 * @param name the tool's name
	 * @param objectClass the kind of object it makes
	 * @param pointCount the number of clicks that make an object, 0 when a double click ends it
	 * @param minPoints the fewest points of an object ended by a double click
	 */
	protected StudyMapTool(String name, Class<? extends DataObject> objectClass, int pointCount, int minPoints) {
		_name = name;
		_objectClass = objectClass;
		_pointCount = pointCount;
		_minPoints = minPoints;
	}

	@Override
	public String getName() {
		return _name;
	}

	/**
	 * Makes the object of the points through the study.
	 * @return the object made, or null
	 */
	protected abstract DataObject create(StudyIfc study, List<WorldPt> pts);

	/** The study glyph of the panel, or null. */
	protected static StudySystemMapGlyph getStudyGlyph(MapPanel panel) {
		return (StudySystemMapGlyph) panel.findGlyphOfClass(StudySystemMapGlyph.class.getName());
	}

	@Override
	public void mouseClicked(MapPanel panel, MouseEvent e) {
		StudySystemMapGlyph glyph = getStudyGlyph(panel);
		if (glyph == null) {
			return;
		}
		boolean done;
		if (e.getClickCount() > 1) {
			// the first click of the double click gave the last point
			done = _pointCount == 0;
		} else {
			WorldPt pt = new WorldPt();
			panel.scale().lp2wp(new LocalPt(e.getX(), e.getY()), pt);
			_pts.add(pt);
			done = _pts.size() == _pointCount;
		}
		if (done) {
			List<WorldPt> pts = new ArrayList<>(_pts);
			_pts.clear();
			if (pts.size() >= Math.max(_minPoints, _pointCount)
					&& create(glyph.getStudy(), pts) == null) {
				LOGGER.info("mouseClicked:" + _name + " made nothing of " + pts.size() + " points");
			}
		}
		panel.repaint();
	}

	/** Draws the points clicked so far as a grey line. */
	@Override
	public void draw(Graphics g, MapPanel panel) {
		g.setColor(Color.gray);
		LocalPt last = null;
		for (WorldPt pt : _pts) {
			LocalPt lp = panel.scale().wp2lp(pt);
			g.fillRect(lp.x - 2, lp.y - 2, 5, 5);
			if (last != null) {
				g.drawLine(last.x, last.y, lp.x, lp.y);
			}
			last = lp;
		}
	}

	@Override
	public void reset() {
		_pts.clear();
	}

	/** Removes each selected object of the tool's kind, one undoable command each. */
	@Override
	public boolean removeSelected(MapPanel panel) {
		StudySystemMapGlyph glyph = getStudyGlyph(panel);
		boolean removed = false;
		for (DataObject obj : glyph == null ? new ArrayList<DataObject>() : glyph.getSelectedObjects()) {
			if (_objectClass.isInstance(obj)) {
				new RemoveDataObjectCommand(obj, StudySystemMapGlyph.class.getName());
				removed = true;
			}
		}
		return removed;
	}

	/** A polygon of the points. */
	protected static WorldRegion region(List<WorldPt> pts) {
		WorldRegion rgn = new WorldRegion();
		rgn.pts.addAll(pts);
		return rgn;
	}

	/**
	 * Moves the point onto the nearest reach of the study's alignment.
	 * @return the reach, or null when the study has no reach
	 */
	protected static StreamElement snap(StudyIfc study, WorldPt pt) {
		StreamAlignmentIfc alignment = study.getAlignment();
		WorldPt onStream = new WorldPt();
		StreamElement reach = alignment == null ? null : alignment.findNearestReach(pt, onStream);
		if (reach != null) {
			pt.init(onStream);
		}
		return reach;
	}

	/** A new node of the study at the point, placed on the reach (when not null). */
	protected static Node streamNode(StudyIfc study, StreamElement reach, WorldPt pt) {
		Node node = study.createNode(new WorldPt(pt.e, pt.n));
		if (reach != null) {
			node.setStream(reach);
			node.setStreamCoord(reach.getCoordByLocation(pt));
			node.setStreamStation(reach.getStationByLocation(pt));
		}
		return node;
	}
}
