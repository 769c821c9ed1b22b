package hec2.map.graphicElements;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.TransformMapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRSException;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;

import java.awt.Color;
import java.awt.Graphics;
import java.lang.ref.SoftReference;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * StreamPointElement represents a point for a stream.
 */
public class StreamPointElement extends PointElement {

    private static final long serialVersionUID = 6203114396879143670L;

    private String _streamName;
    private double _streamStation;
    private Color _fillColor = Color.BLUE;
    private Color _outlineColor = null;
    private int _size = 8;
    private String _type;
    /**
     * A soft reference lets the map panel be collected. Once it is cleared, aligned lookups fall
     * back to the plain point.
     */
    private SoftReference<MapPanel> _mapPanelRef;

    /**
     * Set name of the stream.
     * @param name - the name
     */
    public void setStreamName(String name) {
        _streamName = name;
    }

    /**
     * Returns the name of the stream.
     * @return _streamName
     */
    public String getStreamName() {
        return _streamName;
    }

    /**
     * Sets the river station of the point
     * @param station - the station
     */
    public void setStreamStation(double station) {
        _streamStation = station;
    }

    /**
     * Returns the river station of the point
     * @return _streamStation
     */
    public double getStreamStation() {
        return _streamStation;
    }

    @Override
    public void draw(Graphics g, MapPanel map, boolean showGlyph, boolean showText) {
        // The map is remembered so that later contains calls can find the aligned position.
        _mapPanelRef = new SoftReference<MapPanel>(map);
        StreamAlignmentGlyph alignmentGlyph = (StreamAlignmentGlyph) map.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
        if (alignmentGlyph == null) {
            WorldPt wp = this.getPoint();
            if (wp != null) {
                drawPoint(g, map, wp);
            }
        } else {
            WorldPt alignedPoint = this.getAlignedPoint();
            if (alignedPoint != null) {
                this.drawPoint(g, map, alignedPoint);
            }
        }
    }

    /**
     * Returns the point located by station on the aligned stream, or the
     * plain point when no alignment or stream is available.
     */
    private WorldPt getAlignedPoint() {
        // Any missing link (map, alignment glyph or named reach) falls back to getPoint().
        MapPanel map = null;
        if (this._mapPanelRef != null) {
            map = _mapPanelRef.get();
        }
        if (map == null) {
            return getPoint();
        }
        StreamAlignmentGlyph alignmentGlyph = (StreamAlignmentGlyph) map.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
        if (alignmentGlyph == null) {
            return this.getPoint();
        }
        StreamElement streamElement = alignmentGlyph.findReach(_streamName);
        if (streamElement == null) {
            return this.getPoint();
        }
        WorldPt alignedPoint = streamElement.getLocationByStation(_streamStation);
        return alignedPoint;
    }

    protected void drawPoint(Graphics g, MapPanel map, WorldPt pt) {
        TransformMapScale xform;
        try {
            // This maps between the default display CRS and the element's CRS. If that fails, the
            // error is logged and nothing is drawn.
            xform = new TransformMapScale(map.scale(), DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(), getCoordinateReferenceSystem());
        } catch (CRSException ex) {
            Logger.getLogger(IconElement.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }

        LocalPt lc = xform.wp2lp(pt);
        int x = lc.x;
        int y = lc.y;
        int maxSize = _size;
        // The oval is centred on the pixel. Size 8 gives halfSize 4, spanning x-4 to x+4. Size 9
        // also gives halfSize 4, so it reaches x+5.
        int halfSize = (int) (maxSize / 2.0);

        g.setColor(_fillColor);
        g.fillOval(x - halfSize, y - halfSize, maxSize, maxSize);
        // The outline is drawn only when an outline colour has been set.
        if (_outlineColor != null) {
            g.setColor(_outlineColor);
            g.drawOval(x - halfSize, y - halfSize, maxSize, maxSize);
        }
    }

    /**
     * Sets the fill color.
     * @param color - fill color
     */
    public void setFillColor(Color color) {
        _fillColor = color;
    }

    /**
     * Sets the outline color.
     * @param color - outline color
     */
    public void setOutlineColor(Color color) {
        _outlineColor = color;
    }

    /**
     * Set the size of the point
     * @param size - size of the point
     */
    public void setSize(int size) {
        _size = size;
    }

    /**
     * Returns the fill color
     *
     * @return fill color
     */
    public Color getFillColor() {
        return _fillColor;
    }

    /**
     * Returns the outline color
     *
     * @return outline color
     */
    public Color getOutlineColor() {
        return _outlineColor;
    }

    /**
     * Returns the size of the point
     *
     * @return size
     */
    public int getSize() {
        return _size;
    }

    @Override
    public void setElementType(String type) {
        _type = type;
    }

    @Override
    public String getElementType() {
        // Only null triggers the localized default, so setElementType(null) restores it.
        if (_type == null) {
            _type = GraphicElementsI18n.getI18n("GraphicElement.StreamPoint").getText();
        }
        return _type;
    }

    @Override
    public boolean contains(WorldPt pt, double threshold) {
        if (pt == null) return false;
        // The hit test uses the same aligned point that draw uses while the map panel is still
        // held.
        WorldRect rect = new WorldRect(getAlignedPoint(), threshold);
        return rect.contains(pt);
    }

}
