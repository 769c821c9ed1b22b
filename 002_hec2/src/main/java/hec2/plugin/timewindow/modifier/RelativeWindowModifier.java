/*
 * Derives a new window from one reference time rather than from the window's own bounds. The
 * Calculation computes that time from the input window, and the start and end filters are each
 * applied to it to give the new start and end. Persistence comes from the parent class. The
 * initFilters override makes reloaded filters default to RelativeTimeFilter instead of no-op
 * filters. isEmpty reports whether both filters are a no-op or a zero offset.
 */
package hec2.plugin.timewindow.modifier;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.plugin.timewindow.calculation.Calculation;
import hec2.plugin.timewindow.calculation.DefaultCalculation;
import hec2.plugin.timewindow.filter.NoOpTimeFilter;
import hec2.plugin.timewindow.filter.RelativeTimeFilter;
import hec2.plugin.timewindow.filter.TimeFilter;

/**
 * Composite time window modifier that allows for relative filtering of the
 * start and end of a run time window using a relative calculation.
 */
public class RelativeWindowModifier extends CompositeTimeWindowModifier {

    private static final long serialVersionUID = -7662845409281155693L;

    private Calculation<HecTime, RunTimeWindow> _calc;

    public RelativeWindowModifier( final Calculation<HecTime, RunTimeWindow> c ) {
        // Both constructors install a separate RelativeTimeFilter for each bound, and the
        // no-argument constructor uses a DefaultCalculation as the source of the reference time.
        super(new RelativeTimeFilter(), new RelativeTimeFilter());
        _calc = c;
    }
    
    public RelativeWindowModifier() {
        super(new RelativeTimeFilter(), new RelativeTimeFilter());
        _calc = new DefaultCalculation();
    }

    @Override
    protected void initFilters() {
        // The inherited loadData calls this before reading any children, so a bound missing from
        // the element becomes a RelativeTimeFilter.
        _startFilter = new RelativeTimeFilter();
        _endFilter = new RelativeTimeFilter();
    }
    
    @Override
    public RunTimeWindow apply( final RunTimeWindow w ) {
        // Both filters receive the same reference time, so the new window's length depends only on
        // the filters and not on the input window's length.
        final HecTime time = _calc.calculate(w);
        final HecTime newStartTime = getStartFilter().apply(time);
        final HecTime newEndTime = getEndFilter().apply(time);
        
        final RunTimeWindow copy = w.clone();
        
        // Only each bound's instant is changed through setTimeInMillis, so the copy keeps its own
        // HecTime objects rather than taking the ones the filters returned.
        final HecTime st = copy.getStartTime();
        st.setTimeInMillis( newStartTime.getTimeInMillis(0), 0);
        copy.setStartTime(st);
        
        final HecTime et = copy.getEndTime();
        et.setTimeInMillis( newEndTime.getTimeInMillis(0), 0);
        copy.setEndTime(et);
        
        return copy;
    }
    
    public Calculation<HecTime, RunTimeWindow> getCalc() {
        return _calc;
    }
    
    public void setCalc( final Calculation<HecTime, RunTimeWindow> c ) {
        _calc = c;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The parent's clone has already cloned both filters. The calculation is cloned here so
        // the copy computes its reference time independently.
        RelativeWindowModifier clone = (RelativeWindowModifier)super.clone();
        if ( _calc != null ) {
            clone._calc = (Calculation<HecTime, RunTimeWindow>)_calc.clone();
        }
        return clone;
    }

    public boolean isEmpty() {
        return isEmpty( this.getStartFilter() ) 
            && isEmpty( this.getEndFilter() );
    }
    
    /**
     * returns true if supplied filter is empty
     * @return true if supplied filter is empty
     */
    protected static boolean isEmpty( final TimeFilter f ) {
        // A filter counts as empty only when it is a NoOpTimeFilter, or a RelativeTimeFilter whose
        // days, hours, minutes and seconds are all zero. Example: a RelativeTimeFilter of 0 days
        // and 30 minutes is not empty. A null filter or any other type fails both instanceof
        // checks and also counts as not empty.
        boolean isEmpty = false;
        if ( f instanceof NoOpTimeFilter ) {
            isEmpty = true;
        } else if ( f instanceof RelativeTimeFilter ) {
            RelativeTimeFilter rtf = (RelativeTimeFilter)f;
            if ( ( rtf.getDays() == 0 ) && ( rtf.getHours() == 0 ) 
                    && ( rtf.getMinutes() == 0 ) && ( rtf.getSeconds() == 0 ) ) {
                isEmpty = true;
            }
        }
        return isEmpty;
    }
}
