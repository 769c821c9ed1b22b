package hec.watershed.client;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StudyIfc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): draws the
 * objects of a study, read from its data lists, over its stream alignment (impact areas, storage
 * pools and reservoirs as tinted polygons, diversions, levees and channel modifications as
 * lines, other projects and computation points as marks), each kind in its own colour and width
 * or size (the current DrawPropData of the kind, where it has one), and keeps
 * a selection of them (outlined in black).
 */
public class StudySystemMapGlyph extends MapGlyph {

	public static final Color IMPACT_AREA_COLOR = new Color(200, 160, 0);
	public static final Color STORAGE_POOL_COLOR = new Color(120, 0, 200);
	public static final Color RESERVOIR_COLOR = new Color(0, 90, 170);
	public static final Color DIVERSION_COLOR = new Color(255, 120, 0);
	public static final Color LEVEE_COLOR = new Color(130, 70, 20);
	public static final Color CHANNEL_MOD_COLOR = new Color(0, 160, 60);
	public static final Color OTHER_PROJECT_COLOR = new Color(230, 0, 200);
	public static final Color COMP_PT_COLOR = new Color(220, 0, 0);

	/** How near (pixels) a click must be to a mark or line to hit it. */
	private static final int PICK_DISTANCE = 5;
	/** Size (pixels) of the marks of points. */
	private static final int MARK_SIZE = 9;

	private final StudyIfc _study;
	private final List<DataObject> _selected = new ArrayList<>();

	/**
	 * @param study the study shown
	 */
	public StudySystemMapGlyph(StudyIfc study) {
		_study = study;
	}

	public StudyIfc getStudy() {
		return _study;
	}

	/** The condition the study shows and adds its new projects to, or null. */
	public Condition getSelectedCondition() {
		return _study.getCondition();
	}

	@Override
	public boolean isManagerGlyph() {
		return true;
	}

	/** The objects of the study of that kind, in the order of their list. */
	private DataObject[] objects(Class<?> kind) {
		CommonDataListContainer container = _study.getCommonDataListContainer();
		CommonDataList list = container == null ? null : container.getCommonDataList(kind.getName());
		return list == null ? new DataObject[0] : list.getObjects();
	}

	private static WorldRegion region(DataObject obj) {
		if (obj instanceof ImpactArea) {
			return ((ImpactArea) obj).getRegion();
		} else if (obj instanceof StoragePool) {
			return ((StoragePool) obj).getRegion();
		}
		return obj instanceof Reservoir ? ((Reservoir) obj).getRegion() : null;
	}

	private WorldLine line(DataObject obj) {
		if (obj instanceof Diversion) {
			return ((Diversion) obj).getLine();
		} else if (obj instanceof Levee) {
			return ((Levee) obj).getLine(_study.getAlignment());
		}
		return obj instanceof ChannelMod ? ((ChannelMod) obj).getLine(_study.getAlignment()) : null;
	}

	private static WorldPt location(DataObject obj) {
		if (obj instanceof ComputationPoint) {
			return ((ComputationPoint) obj).getLocation();
		}
		return obj instanceof OtherProject ? ((OtherProject) obj).getLocation() : null;
	}

	/** The points of the object's polygon, line or mark; null when it has none. */
	private Vector<WorldPt> points(DataObject obj) {
		WorldRegion region = region(obj);
		if (region != null) {
			return region.pts;
		}
		WorldLine line = line(obj);
		if (line != null) {
			return line.pts;
		}
		WorldPt pt = location(obj);
		if (pt == null) {
			return null;
		}
		Vector<WorldPt> pts = new Vector<>();
		pts.add(pt);
		return pts;
	}

	/** The kinds in drawing order (bottom first), with their colours. */
	private static final Class<?>[] KINDS = {ImpactArea.class, StoragePool.class, Reservoir.class, Diversion.class,
			Levee.class, ChannelMod.class, OtherProject.class, ComputationPoint.class};
	private static final Color[] COLORS = {IMPACT_AREA_COLOR, STORAGE_POOL_COLOR, RESERVOIR_COLOR, DIVERSION_COLOR,
			LEVEE_COLOR, CHANNEL_MOD_COLOR, OTHER_PROJECT_COLOR, COMP_PT_COLOR};
	/** Widths of the lines of the kinds drawn as lines or polygons. */
	private static final float[] WIDTHS = {3f, 3f, 3f, 3f, 5f, 5f, 0f, 0f};
	/** The drawing properties of the kinds that have them. */
	private static final Class<?>[] PROPS = {ImpactAreaDrawPropData.class, null, ResDrawPropData.class,
			DiversionDrawPropData.class, LeveeDrawPropData.class, ChannelModDrawPropData.class, null, CompPtDrawPropData.class};

	@Override
	public WorldRect getExtents() {
		WorldRect extents = new WorldRect();
		for (Class<?> kind : KINDS) {
			for (DataObject obj : objects(kind)) {
				Vector<WorldPt> pts = points(obj);
				if (pts != null) {
					pts.forEach(extents::add);
				}
			}
		}
		return extents.isEmpty() ? null : extents;
	}

	@Override
	public void draw(Graphics g, MapPanel panel) {
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		for (int k = 0; k < KINDS.length && isPaintOk(); k++) {
			DrawPropData props = DrawPropData.getCurrent(PROPS[k]);
			Color color = props == null ? COLORS[k] : props.getColor();
			int mark = props == null ? MARK_SIZE : props.getSize();
			for (DataObject obj : objects(KINDS[k])) {
				Vector<WorldPt> pts = points(obj);
				if (pts == null || pts.isEmpty()) {
					continue;
				}
				int[][] xy = toLocal(panel.scale(), pts);
				boolean selected = _selected.contains(obj);
				if (region(obj) != null) {
					g2.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
					g2.fillPolygon(xy[0], xy[1], pts.size());
				}
				if (location(obj) != null) {
					int x = xy[0][0] - mark / 2;
					int y = xy[1][0] - mark / 2;
					g2.setColor(color);
					if (obj instanceof ComputationPoint) {
						g2.fillOval(x, y, mark, mark);
					} else {
						g2.fillRect(x, y, mark, mark);
					}
					if (selected) {
						g2.setColor(Color.black);
						g2.drawRect(x - 2, y - 2, mark + 3, mark + 3);
					}
					continue;
				}
				g2.setStroke(new BasicStroke(props == null ? WIDTHS[k] : props.getSize(), BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g2.setColor(color);
				drawShape(g2, xy, pts.size(), region(obj) != null);
				if (selected) {
					g2.setStroke(new BasicStroke(1f));
					g2.setColor(Color.black);
					drawShape(g2, xy, pts.size(), region(obj) != null);
				}
				g2.setStroke(stroke);
			}
		}
	}

	private static void drawShape(Graphics2D g2, int[][] xy, int npts, boolean closed) {
		if (closed) {
			g2.drawPolygon(xy[0], xy[1], npts);
		} else {
			g2.drawPolyline(xy[0], xy[1], npts);
		}
	}

	private static int[][] toLocal(MapScale scale, List<WorldPt> pts) {
		int[][] xy = new int[2][pts.size()];
		LocalPt lp = new LocalPt();
		for (int i = 0; i < pts.size(); i++) {
			scale.wp2lp(pts.get(i), lp);
			xy[0][i] = lp.x;
			xy[1][i] = lp.y;
		}
		return xy;
	}

	/**
	 * The topmost object drawn at the pixel point, or null: a mark or line within a few pixels, or
	 * a polygon holding the point or with its edge that near.
	 */
	public DataObject findObject(LocalPt pt) {
		MapPanel panel = getMapPanel();
		if (panel == null) {
			return null;
		}
		WorldPt wp = new WorldPt();
		panel.scale().lp2wp(pt, wp);
		for (int k = KINDS.length - 1; k >= 0; k--) {
			DataObject[] objs = objects(KINDS[k]);
			for (int i = objs.length - 1; i >= 0; i--) {
				Vector<WorldPt> pts = points(objs[i]);
				if (pts == null || pts.isEmpty()) {
					continue;
				}
				WorldRegion region = region(objs[i]);
				if (region != null && region.contains(wp)
						|| distance(pt, toLocal(panel.scale(), pts), region != null) <= PICK_DISTANCE) {
					return objs[i];
				}
			}
		}
		return null;
	}

	/** Pixel distance from the point to the polyline (or single point) xy, closed for a polygon. */
	private static double distance(LocalPt pt, int[][] xy, boolean closed) {
		int n = xy[0].length;
		double best = Math.hypot(pt.x - xy[0][0], pt.y - xy[1][0]);
		for (int i = 1; i <= (closed ? n : n - 1); i++) {
			double ax = xy[0][i - 1], ay = xy[1][i - 1];
			double dx = xy[0][i % n] - ax, dy = xy[1][i % n] - ay;
			double len2 = dx * dx + dy * dy;
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((pt.x - ax) * dx + (pt.y - ay) * dy) / len2));
			best = Math.min(best, Math.hypot(pt.x - (ax + t * dx), pt.y - (ay + t * dy)));
		}
		return best;
	}

	@Override
	public boolean selectAt(LocalPt pt, boolean add) {
		return select(findObject(pt), add, false) != null;
	}

	/**
	 * Selects the computation point drawn at the pixel point.
	 * @param add keep the objects selected before
	 * @param toggle drop the point from the selection when it is selected already
	 * @return the point, or null when there is none there
	 */
	public ComputationPoint selectCompPt(LocalPt pt, boolean add, boolean toggle) {
		DataObject obj = findObject(pt);
		return (ComputationPoint) select(obj instanceof ComputationPoint ? obj : null, add, toggle);
	}

	private DataObject select(DataObject obj, boolean add, boolean toggle) {
		boolean wasSelected = _selected.contains(obj);
		if (!add) {
			_selected.clear();
		}
		if (obj != null) {
			_selected.remove(obj);
			if (!(toggle && wasSelected)) {
				_selected.add(obj);
			}
		}
		return obj;
	}

	/** The selected objects, in the order selected. */
	public List<DataObject> getSelectedObjects() {
		return new ArrayList<>(_selected);
	}

	@Override
	public void clearSelection(String name) {
		_selected.removeIf(obj -> name == null || name.equals(obj.getName()));
	}
}
