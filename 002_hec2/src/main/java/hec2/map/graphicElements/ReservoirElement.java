package hec2.map.graphicElements;

import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamSegment;

import hec2.map.GraphicElement;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * A Map element representing one WAT Reservoir.
 */
public class ReservoirElement extends GraphicElement {

    /**
     * The serial version is fixed, so changing the serialized fields breaks reading previously
     * saved elements.
     */
    private static final long serialVersionUID = -7683986732741663966L;
    /**
     * The type name is shared by all reservoirs and filled on first use. It keeps the text of the
     * locale in effect at that moment.
     */
    private static String TYPE = null;

    private WorldRegion _region;
    /**
     * This starts as a real point and is only ever updated in place by init, so getReferencePt
     * never returns null.
     */
    private WorldPt _referencePt = new WorldPt(); // where the icon for this reservoir is placed
    private List<WatStreamSegment> _streamSegments = new ArrayList<WatStreamSegment>(0);
    private List<ReservoirDam> _damLocations = new ArrayList<ReservoirDam>(0);
    private List _inflowLocations = new ArrayList(0);
    private String _mapIconPath;
    private IconElement _iconElement;

    /** Default constructor. */
    public ReservoirElement() {
        super();
        this.setIconFilename("Images/rss/treeIcons/Reservoir.gif");
    }

    /**
     * Constructor.
     *
     * @param name
     *            name of the element
     */
    public ReservoirElement(String name) {
        this();
        setName(name);
    }

    /**
     * Draws the region outlined in blue (yellow when selected), then the map icon.
     */
    @Override
    public void draw(Graphics g, MapPanel mp, boolean drawSelected, boolean highlight) {
        if (_region != null) {
            int npts = _region.pts.size();
            int[] xs = new int[npts];
            int[] ys = new int[npts];
            for (int i = 0; i < npts; i++) {
                LocalPt lp = mp.scale().wp2lp(_region.pts.get(i));
                xs[i] = lp.x;
                ys[i] = lp.y;
            }
            g.setColor(drawSelected ? Color.yellow : Color.blue);
            g.drawPolygon(xs, ys, npts);
        }
        getIconElement().draw(g, mp, drawSelected, highlight);
    }

    /**
     * Get the WorldRegion of the Reservoir.
     *
     * @return the region
     */
    public WorldRegion getRegion() {
        return _region;
    }

    /**
     * Set the WorldRegion of the Reservoir.
     *
     * @param region
     *            new region value, or null
     */
    public void setRegion(WorldRegion region) {
        // A null region is ignored, and the previous region and reference point stay as they are.
        if (region == null) return;
        // The element keeps a clone, not the caller's region object.
        _region = (WorldRegion) region.clone();
        // The second vertex becomes the icon location. For points {A, B, C} the icon goes at B. A
        // region with zero or one point leaves the reference point unchanged.
        if (_region.pts.size() > 1) setReferencePt(_region.pts.elementAt(1));
    }

    /**
     * Set the point that locates the icon for this reservoir.
     * @param pt - the reference point
     */
    public void setReferencePt (WorldPt pt) {
        // A null point moves the reference to (-infinity, -infinity) instead of nulling the field.
        if (pt == null) _referencePt.init(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        else _referencePt.init(pt);
        setModified(true);
    }

    /**
     * Get the point that locates the icon for this reservoir.
     * @return the reference point
     */
    public WorldPt getReferencePt() {
        return _referencePt;
    }

    @Override
    public String getElementType() {
        if (TYPE == null) {
            TYPE = GraphicElementsI18n.getI18n("GraphicElement.Reservoir").getText();
        }
        return TYPE;
    }

    /**
     * The list is cleared first, so a null list or alignment leaves no segments. Null items, and
     * items whose streamIndex finds no reach, are skipped. Each kept segment carries the reach
     * name.
     */
    public void setStreamSegmentList(List segList, StreamAlignmentIfc sa) {
        _streamSegments.clear();
        if ((segList == null) || (sa == null)) return;
        for (int index = 0; index < segList.size(); index++) {
            StreamSegment item = (StreamSegment) segList.get(index);
            if (item == null) continue;
            StreamElement sreach = sa.findReach(item.streamIndex);
            if (sreach != null) {
                WatStreamSegment newseg = new WatStreamSegment(item, sreach.getName());
                _streamSegments.add(newseg);
            }
        }
    }

    /**
     * Get the list of stream segments for this element.
     * @return the stream segment definitions
     */
    public List<WatStreamSegment> getStreamSegmentList () {
        // This returns the live list, so caller changes affect this element.
        return _streamSegments;
    }

    public void setInflowLocations(List inflowList) {
    }

    public void setDamLocations(List damList) {
    }

    /**
     * Does this element's region contain the world point location?
     * @param pt - world point
     * @param threshold - tolerance in world units, not used here
     * @return true if this world point is within the region of this element.
     */
    @Override
    public boolean contains(WorldPt pt, double threshold) {
        if (pt == null) return false;
        // The threshold is not used; only the region is tested.
        if ((_region != null) && _region.contains(pt)) return true;
        return false;
    }

    /**
     * Does this element contain the world point location?
     * @param pt - world point
     * @param threshold - the tolerance for contains, in world units.
     * @param streamAlignmentContainer - used to align the stream so that it
     *              can be checked for contains.
     * @return true if this world point is within the bounds of this element.
     */
    public boolean contains(WorldPt pt, double threshold, StreamAlignmentContainer streamAlignmentContainer) {
        if (pt == null) return false;
        // Tests run in order: region, then each stream segment, then a square around the icon
        // point.
        if ((_region != null) && _region.contains(pt)) return true;
        // check for contains in each stream segment.
        for (int index = 0; index < _streamSegments.size(); index++) {
            WatStreamSegment strSegment = _streamSegments.get(index);
            if (strSegment.contains(pt, threshold, streamAlignmentContainer)) return true;
        }

        // check for contains around the reference point of the icon.
        double delta = threshold;
        getIconElement();
        WorldPt refPt = getReferencePt();
        // The square has side threshold and is centred on the reference point. With threshold 10
        // and reference (100, 200), it spans (95, 195) to (105, 205).
        WorldRect bounds = new WorldRect(
                refPt.e - (delta / 2), refPt.n - (delta / 2), 
                refPt.e + (delta / 2), refPt.n + (delta / 2));
        if (bounds.contains(pt)) return true;

        return false;
    }

    /**
     * Get the extents of this element.
     * @return the extents
     */
    @Override
    public WorldRect getExtents() {
        WorldRect extents = new WorldRect();
        // Only the region's bounds count. Without a region, the extents stay as a default
        // WorldRect.
        if (_region != null) extents.init(_region.getWorldRectBounds());
        if (_streamSegments != null) {
            for (int index = 0; index < _streamSegments.size(); index++) {
                // stream segments are not added to the extents
                WatStreamSegment seg = _streamSegments.get(index);
            }
        }
        return extents;
    }

    /**
     * Add a dam location to the Reservoir.
     * @param damName - name of the dam
     * @param location - the location on the stream
     */
    public void addDamLocation (String damName, double location) {
        // Null or empty names and negative locations are dropped silently. Repeated names are
        // kept.
        if ((damName == null) || damName.isEmpty() || (location < 0.0)) return;
        // The element does not know the dam's stream.
        ReservoirDam dam = new ReservoirDam(damName, null, location);
        _damLocations.add(dam);
    }

    /**
     * Get the list of dams associated with the reservoir.
     * @return the list
     */
    public List<ReservoirDam> getDams () {
        return _damLocations;
    }

    /**
     * Sets the path for the image icon.
     * @param mapIconPath - the path.
     */
    public void setMapIconPath(String mapIconPath) {
        _mapIconPath = mapIconPath;
    }

    /**
     * Gets the path for the image icon.
     * @return the path for the image icon
     */
    public String getMapIconPath() {
        return _mapIconPath;
    }

    /**
     * Returns the icon for this element that is suitable to be drawn on a map.
     * @return the icon
     */
    public IconElement getIconElement() {
        // The icon is built once. Later calls to setMapIconPath or a new CRS do not change the
        // cached icon.
        if (_iconElement == null) {
            String iconPath = this.getMapIconPath();
            // This fallback icon is used when no map icon path was set.
            if (iconPath == null) iconPath = "Images/rss/reservoirup.gif";
            _iconElement = new IconElement();
            _iconElement.setPoint(this.getReferencePt());
            _iconElement.setIconName(iconPath);
            _iconElement.setCoordinateReferenceSystem(this.getCoordinateReferenceSystem());
        }
        return _iconElement;
    }
}
