/*
 * Narrows a run time window so it does not reach beyond a stored guide window. A start earlier
 * than the guide's start is moved up to it, and an end later than the guide's end is moved back to
 * it. The result is a clone, and the guide is cloned whenever it is set, so callers' windows are
 * never shared. saveData writes the guide's bounds as XML date-time text under a "CropGuide"
 * element. loadData parses that text back into a new window.
 */
package hec2.plugin.timewindow.modifier;

import hec.heclib.util.HecTime;
import hec.lang.annotation.Scriptable;
import hec.model.RunTimeWindow;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

@Scriptable
public class CropGuideWindowModifier implements TimeWindowModifier {

    private static final String START_TAG = "Start";
    private static final String END_TAG = "End";
    private static final String CROP_GUIDE_TAG = "CropGuide";

    private RunTimeWindow cropGuide = new RunTimeWindow();

    public CropGuideWindowModifier() {
    }

    public CropGuideWindowModifier( final RunTimeWindow guide ) {
        // guide must be non-null, because it is cloned immediately so that later changes to the
        // caller's window do not reach the guide.
        cropGuide = guide.clone();
    }

    @Override
    public String toString() {
        // The class only implements an interface, so super.toString is Object's
        // class-name-and-hash text.
        final StringBuilder builder = new StringBuilder( super.toString() );
        if ( isCropped() ) {
            appendCropNotes(builder);
        }
        return builder.toString();
    }

    private void appendCropNotes( final StringBuilder builder) {
        if ( isStartCropped() ) {
            builder.append("cropped start to:");
            builder.append("(startDesc implement me.)");
        }
        if ( isEndCropped() ) {
            builder.append(" cropped end to:");
            builder.append("endDesc implement me.");
        }
    }

    private boolean isEndCropped() {
        return false;
    }

    private boolean isStartCropped() {
        return false;
    }

    private boolean isCropped() {
        return isStartCropped() || isEndCropped();
    }

    @Override
    public RunTimeWindow apply( final RunTimeWindow w) {
        // Start and end are cropped independently on the copy, and each check reads only its own
        // bound and the matching guide bound.
        RunTimeWindow copy = w.clone();
        cropToGuide(copy);
        return copy;
    }


    private void cropToGuide( final RunTimeWindow w) {
        RunTimeWindow guide = getCropGuide();
        cropStart(w, guide);
        cropEnd(w, guide);
    }

    protected void cropEnd( final RunTimeWindow w, final RunTimeWindow g) {
        HecTime endTime = g.getEndTime();
        HecTime windowEnd = w.getEndTime();
        // The end only moves when it is after the guide's end (an undefined guide end, which
        // sorts first, does not crop). The new time is a clone of the window's own end given the
        // guide's milliseconds, so the result never shares the guide's HecTime.
        if ( endTime.isDefined() && 0 < windowEnd.compareTo(endTime) ) {
            HecTime end = (HecTime)windowEnd.clone();
            end.setTimeInMillis(endTime.getTimeInMillis(0), 0);
            w.setEndTime(end);
        }
    }

    protected void cropStart( final RunTimeWindow w, final RunTimeWindow g) {
        HecTime startTime = g.getStartTime();
        HecTime windowStart = w.getStartTime();
        // A negative compareTo means the window starts before the guide. Example: a window
        // starting at hour 2 against a guide starting at hour 6 is moved to hour 6, while a window
        // starting at hour 8 is left unchanged. The new HecTime is a clone of the window's own
        // start carrying the guide's milliseconds.
        if ( 0 > windowStart.compareTo(startTime) ) {
            HecTime start = (HecTime)windowStart.clone();
            start.setTimeInMillis(startTime.getTimeInMillis(0), 0);
            w.setStartTime(start);
        }
    }

    private RunTimeWindow getCropGuide() {
        return cropGuide;
    }

    public void setCropGuide( final RunTimeWindow guide) {
        // Cloned for the same reason as in the constructor, and a null guide is likewise not
        // accepted.
        this.cropGuide = guide.clone();
    }

    @Override
    public void saveData( Element el ) {
        // The Class attribute lets whatever reads the element know which modifier class to create.
        // The guide's two bounds become Start and End children of the single CropGuide element.
        el.setAttribute("Class", getClass().getName());
        Element e = new Element(CROP_GUIDE_TAG);
        addWindowTimes(e, getCropGuide());
        el.addContent(e);
    }

    private void addWindowTimes( Element parent, RunTimeWindow w) {
        addHecTime(parent, w.getStartTime(), START_TAG);
        addHecTime(parent, w.getEndTime(), END_TAG);
    }

    protected void addHecTime( final Element parent, HecTime t, final String tag) {
        Element child = new Element(tag);
        // The text comes from getXMLDateTime(0), and readTime parses the same text back with
        // HecTime.set.
        String val = t.getXMLDateTime(0);
        child.addContent(val);
        parent.addContent(child);
    }

    @Override
    public void loadData( final Element el) {
        if ( el != null ) {
            // A null element leaves the current guide in place. An element without a CropGuide
            // child still replaces the guide, with a new RunTimeWindow.
            cropGuide = readCropGuide(el.getChild(CROP_GUIDE_TAG));
        }
    }
    
    private RunTimeWindow readCropGuide(final Element c) {
        RunTimeWindow w = new RunTimeWindow();
        if ( c != null ) {
            // Each bound is read separately, so an IOException on one is logged and the other is
            // still read. A missing or unreadable bound is undefined, the new window's default.
            try {
                w.setStartTime(readTime(c.getChild(START_TAG)));
            } catch (IOException ex) {
                Logger.getLogger(CropGuideWindowModifier.class.getName()).log(Level.WARNING, "Caught IOException", ex);
            }
            try {
                w.setEndTime(readTime(c.getChild(END_TAG)));
            } catch (IOException ex) {
                Logger.getLogger(CropGuideWindowModifier.class.getName()).log(Level.WARNING, "Caught IOException", ex);
            }
        }
        return w;
    }

    private HecTime readTime(final Element el) throws IOException {
        HecTime t = new HecTime();
        // A missing child passes null to set. Otherwise the child's text is passed with
        // surrounding whitespace trimmed and inner runs collapsed by getTextNormalize.
        t.set(el == null ? null : el.getTextNormalize());
        return t;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        CropGuideWindowModifier o = null;
        try {
            o = (CropGuideWindowModifier)super.clone();
            // The guide is cloned so that the copy and the original never share a window.
            o.cropGuide = cropGuide.clone();
        } catch (CloneNotSupportedException ex) {
            System.out.println("CloneNotSupportedException "+ex);
        }
        return o;
    }
}
