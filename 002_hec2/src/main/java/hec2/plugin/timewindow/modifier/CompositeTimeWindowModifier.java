/*
 * Moves a run time window's start and end by passing each bound through its own time filter, and
 * returns the changed copy instead of editing the input. saveData writes each filter into its own
 * "Start" or "End" child element, and each child's Class attribute names the filter's class.
 * loadData first calls initFilters to reset both filters to defaults. It then rebuilds each filter
 * by reflection from that attribute, so subclasses can change the defaults by overriding
 * initFilters.
 */
package hec2.plugin.timewindow.modifier;

import hec.lang.NamedType;
import hec.lang.annotation.Scriptable;
import hec.model.RunTimeWindow;

import hec2.plugin.timewindow.filter.NamedTimeFilter;
import hec2.plugin.timewindow.filter.NoOpTimeFilter;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Modifies a TimeWindow (start time and end time) using the defined <br>
 * TimeFilter's start and end.
 */
@Scriptable
public class CompositeTimeWindowModifier extends NamedType 
                                        implements TimeWindowModifier {
    
    private static final String END = "End";
    private static final String START = "Start";
    
    protected NamedTimeFilter _startFilter;
    protected NamedTimeFilter _endFilter;
    
    public CompositeTimeWindowModifier() {
        _startFilter = new NoOpTimeFilter();
        _endFilter = new NoOpTimeFilter();
    }
    
    /**
     * Neither filter is checked for null, and toString, apply, saveData and loadData all call
     * methods on both filters.
     */
    public CompositeTimeWindowModifier( final NamedTimeFilter start, 
                                        final NamedTimeFilter end ) {
        super();
        _startFilter = start;
        _endFilter = end;
    }
    
    public void setStartFilter( final NamedTimeFilter f ) {
        _startFilter = f;
    }
    
    public void setEndFilter( final NamedTimeFilter f ) {
        _endFilter = f;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append( _startFilter.toString() );
        sb.append(", ");
        sb.append( _endFilter.toString() );
        return sb.toString();
    }
    
    /* (non-Javadoc)
     * @see hec2.plugin.timewindow.modifier.TimeWindowModifier#apply(hec.model.RunTimeWindow)
     */
    @Override
    public RunTimeWindow apply( RunTimeWindow w ) {
        // Each filter receives the bound read from the original window, and the result lands on
        // the clone, so the caller's window keeps its times.
        RunTimeWindow modified = w.clone();
        modified.setStartTime(_startFilter.apply(w.getStartTime()));
        modified.setEndTime(_endFilter.apply(w.getEndTime()));
        return modified;
    }
    
    @Override
    public void saveData( Element el ) {
        // getClass records the runtime class, so a subclass such as RelativeWindowModifier saves
        // its own name rather than this one.
        el.setAttribute("Class", getClass().getName() );
        Element startElement = new Element(START);
        el.addContent(startElement);
        _startFilter.saveData(startElement);
        Element endElement = new Element(END);
        el.addContent(endElement);
        _endFilter.saveData(endElement);
    }
    
    @Override
    public void loadData( Element el ) {
        // The reset has to come first: if the element lacks an End child, the end becomes a fresh
        // default filter rather than the filter held before loading.
        initFilters();
        if ( el != null ) {
            Element startElement = el.getChild(START);
            if ( startElement != null ) {
                // The child's Class attribute chooses the filter type. It must name a
                // NamedTimeFilter that has a public no-argument constructor; without one the
                // default filter from initFilters is kept and loads the child.
                NamedTimeFilter f = buildFilter( startElement );
                _startFilter = ( f != null ) ? f : _startFilter;
                _startFilter.loadData(startElement);
            }
            Element endElement = el.getChild( END );
            if ( endElement != null ) {
                NamedTimeFilter f = buildFilter( endElement );
                _endFilter = ( f != null ) ? f : _endFilter;
                _endFilter.loadData( endElement );
            }
        }
    }
    
    protected void initFilters() {
        _startFilter = new NoOpTimeFilter();
        _endFilter = new NoOpTimeFilter();
    }
    
    /**
     * Returns null when the Class attribute is absent or the class cannot be found, instantiated
     * or accessed; those three failures are logged as warnings. A loaded class that is not a
     * NamedTimeFilter fails the cast with a ClassCastException, which is not caught here.
     */
    protected NamedTimeFilter buildFilter( Element e ) {
        NamedTimeFilter filter = null;
        final String className = e.getAttributeValue("Class");
        if ( className != null ) {
            try {
                filter = (NamedTimeFilter)Class.forName(className).newInstance();
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(CompositeTimeWindowModifier.class.getName()).log(Level.WARNING, "Caught ClassNotFoundException", ex);
            } catch (InstantiationException ex) {
                Logger.getLogger(CompositeTimeWindowModifier.class.getName()).log(Level.WARNING, "Caught InstantiationException", ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(CompositeTimeWindowModifier.class.getName()).log(Level.WARNING, "Caught IllegalAccessException", ex);
            }
        }
        return filter;
    }
    
    public NamedTimeFilter getStartFilter() {
        return _startFilter;
    }
    
    public NamedTimeFilter getEndFilter() {
        return _endFilter;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // super.clone copies the field references, so both filters are cloned separately to keep
        // the copy's filters independent of this object's. If cloning is refused, the exception is
        // printed and null is returned.
        CompositeTimeWindowModifier o = null;
        try {
            o = (CompositeTimeWindowModifier)super.clone();
            if ( _startFilter != null ) {
                o._startFilter = (NamedTimeFilter)_startFilter.clone();
            }
            if ( _endFilter != null ) {
                o._endFilter = (NamedTimeFilter)_endFilter.clone();
            }
        } catch (CloneNotSupportedException ex) {
            System.out.println("CloneNotSupportedException "+ex);
        }
        return o;
    }
}
