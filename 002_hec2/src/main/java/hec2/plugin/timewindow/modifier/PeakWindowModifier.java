package hec2.plugin.timewindow.modifier;

import com.ixnebex.util.XMLUtilities;

import hec.data.DataSetIllegalArgumentException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.TimeSeriesContainer;
import hec.lang.annotation.Scriptable;
import hec.model.RunTimeWindow;

import hec2.model.DataLocation;
import hec2.plugin.timewindow.calculation.DefaultCalculation;
import hec2.plugin.timewindow.calculation.LocationAwareCalculation;
import hec2.plugin.timewindow.calculation.ThresholdCalculation;
import hec2.plugin.timewindow.calculation.TimeSeriesCalculation;
import hec2.plugin.timewindow.calculation.TimeSeriesTrimmer;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.services.ServiceLookup;

/**
 * Modifies a given RunTimeWindow to contain the peak value defined
 * by the associated TimeSeriesCalculation object and its thresholds.
 */
@Scriptable
public class PeakWindowModifier implements TimeWindowModifier {
    
    /**
     * prePeakThreshold drives the start search and postPeakThreshold the end search. When
     * thresholdIsPercent is set, both are percentages of the peak value rather than absolute
     * values.
     */
    private double prePeakThreshold;
    private double postPeakThreshold;
    protected DataLocation _location;
    private boolean searchFromPeak = true;
    private boolean thresholdIsPercent = false;
    
    protected TimeSeriesCalculation<HecTime, RunTimeWindow> _peakFinder;
    
    public PeakWindowModifier( final TimeSeriesCalculation<HecTime, RunTimeWindow> tsc, 
            double preThreshold, double postThreshold, final DataLocation location, boolean fromPeak, boolean isPercent ) {
        this(tsc);
        prePeakThreshold = preThreshold;
        postPeakThreshold = postThreshold;
        _location = location;
        searchFromPeak = fromPeak;
        thresholdIsPercent = isPercent;
    }
    
    public PeakWindowModifier() {
        this(new DefaultCalculation());
    }
    
    public PeakWindowModifier( final TimeSeriesCalculation<HecTime, RunTimeWindow> tsc) {
        super();
        _peakFinder = tsc;
    }
    
    /* (non-Javadoc)
     * @see hec2.plugin.timewindow.modifier.TimeWindowModifier#apply(hec.model.RunTimeWindow)
     */
    @Override
    public RunTimeWindow apply(RunTimeWindow w) {
        // A peak finder that can look up its own data, but has neither a location nor a container,
        // is given this modifier's location before it calculates.
        if ( _peakFinder instanceof LocationAwareCalculation ) {
            LocationAwareCalculation calc = (LocationAwareCalculation)_peakFinder;
            try {
                if ( calc.getLocation() == null ) {
                    if ( calc.getTimeSeriesContainer() == null ) {
                        calc.setLocation(_location);
                    }
                }
            } catch ( HecMathException ex ) {
                // apply does not declare HecMathException, so it is rethrown unchecked.
                throw sneakyThrow(ex);
            }
        }
        // The peak time comes from the finder. The peak value is the maximum of the finder's
        // series trimmed to w. Null is returned when no window is built or a HecMathException is
        // logged.
        HecTime t = _peakFinder.calculate(w);
        RunTimeWindow newW = null;
        try {
            newW = getNewRunTimeWindow( w, t, 
                maxInWindow(_peakFinder.getTimeSeriesContainer(), w) );
        } catch (HecMathException ex) {
            Logger.getLogger(PeakWindowModifier.class.getName()).log(Level.WARNING, "Caught HecMathException", ex);
        }
        return newW;
    }

    private double maxInWindow( TimeSeriesContainer tsc, RunTimeWindow w) throws HecMathException {
        TimeSeriesMath tsm = new TimeSeriesMath(tsc);
        return TimeSeriesTrimmer.trimTimeSeries(tsm, w).max();
    }

    /**
     * Creates a new RunTimeWindow that contains the peak value.
     * The new window is a copy of w bounded by the start and end found
     * around the peak, or null if either of them is not found.
     * @param w
     * @param peakTime
     * @param peakValue
     * @return a new RunTimeWindow that contains the peak value
     */
    protected RunTimeWindow getNewRunTimeWindow( final RunTimeWindow w, final HecTime peakTime, final Double peakValue ) {
        // Both bounds must be found. Otherwise the result is null, never a window with only one
        // bound changed.
        HecTime startTime = getStartTime( w, peakTime, peakValue );
        HecTime endTime = getEndTime( w, peakTime, peakValue );
        RunTimeWindow newW = null;
        if ( ( startTime == null ) && ( endTime == null ) ) {
            // Neither bound was found.
        } else if ( ( startTime == null ) || ( endTime == null ) ) {
            // Only one bound was found.
        } else {
            newW = w.clone();
            newW.setStartTime(startTime);
            newW.setEndTime(endTime);
        }
        return newW;
    }
    
    protected HecTime getEndTime( final RunTimeWindow w, final HecTime peakTime, final Double peakValue ) {
        ThresholdCalculation endFinder;
        if ( thresholdIsPercent ) {
            endFinder = endFinderWithThreshold( peakValue.doubleValue() );
        } else {
            endFinder = getEndFinder();            
        }
        // The end is searched from the peak time to w's end, and the start from w's start to the
        // peak time. This keeps the start at or before the peak and the end at or after it.
        RunTimeWindow timeWindow = w.clone();
        final HecTime startTime = timeWindow.getStartTime();
        startTime.setTimeInMillis( peakTime.getTimeInMillis(0), 0 );
        timeWindow.setStartTime( startTime );
        HecTime endTime = ( endFinder == null ) ? null : endFinder.calculate( timeWindow );
        // The found time is copied into the window's own HecTime, so the result keeps w's HecTime
        // objects and not the finder's.
        if ( endTime != null ) {
            HecTime wEndTime = timeWindow.getEndTime();
            wEndTime.setTimeInMillis( endTime.getTimeInMillis(0), 0 );
            endTime = wEndTime;
        }
        return endTime;
    }

    /**
     * The threshold is built in the parameter given by getParameter and in the current display
     * unit system. Null is returned when a DataSetIllegalArgumentException is logged.
     */
    protected ThresholdCalculation getEndFinder() {
        ThresholdCalculation endFinder = null;
        try {
            // To get the threshold:
            // Get the Parameter from the current container
            final String paramText = getParameter();
            final Parameter param = new Parameter( paramText );
            final int displaySystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
            // Create a paramDouble with the parameter type, value, display unit system (metric, us, etc.)
            final ParamDouble threshold = new ParamDouble(postPeakThreshold,param.getParameterId(), displaySystem);

            // The flag pair depends on searchFromPeak and differs from the pairs used in
            // getStartFinder.
            if ( searchFromPeak ) {
                endFinder = new ThresholdCalculation( _location, threshold, true, false);
            } else {
                endFinder = new ThresholdCalculation( _location, threshold, false, true);
            }
            if ( _peakFinder != null ) {
                endFinder.setTimeSeriesContainer(_peakFinder.getTimeSeriesContainer());
            }

        } catch (DataSetIllegalArgumentException ex) {
            Logger.getLogger(PeakWindowModifier.class.getName()).log(Level.WARNING, "Caught DataSetIllegalArgumentException", ex);
        }
        return endFinder;
    }

    /**
     * Returns the parameter of the peak finder's time series, or of the location.
     * @return the parameter name
     */
    protected String getParameter() {
        // The container's parameter takes priority. The location's parameter is used when there is
        // no container, or when its parameter is null or empty.
        final TimeSeriesContainer tsc = _peakFinder.getTimeSeriesContainer();
        String paramText = "";
        if ( tsc != null ) {
            paramText = tsc.parameter;
        } else if ( _location != null ) {
            paramText = _location.getParameter();
        }
        if ( ( ( paramText == null ) || paramText.isEmpty() ) && ( _location != null ) ) {
            paramText = _location.getParameter();
        }
        return paramText;
    }
    
    /**
     * Looks for the start by searching for the threshold before the peak.
     * @param w 
     * @param peakTime 
     * @param peakValue 
     * @return the start using this threshold
     */
    protected HecTime getStartTime( final RunTimeWindow w, final HecTime peakTime, double peakValue ) {
        ThresholdCalculation startFinder;
        if ( thresholdIsPercent ) {
            startFinder = startFinderWithThreshold(peakValue);
        } else {
            startFinder = getStartFinder();            
        }
        RunTimeWindow timeWindow = w.clone();
        final HecTime endTime = timeWindow.getEndTime();
        endTime.setTimeInMillis( peakTime.getTimeInMillis(0), 0 );
        timeWindow.setEndTime( endTime );
        HecTime t = ( startFinder == null ) ? null : startFinder.calculate( timeWindow );
        if ( t != null ) {
            final HecTime wStartTime = timeWindow.getStartTime();
            wStartTime.setTimeInMillis( t.getTimeInMillis(0), 0 );
            t = wStartTime;
        }
        return t;
    }
        
    private ThresholdCalculation startFinderWithThreshold( double peakValue ) {
        ThresholdCalculation finder = getStartFinder();
        if ( finder == null ) {
            return null;
        }
        // Before scaling, the finder's threshold value is prePeakThreshold or postPeakThreshold as
        // an absolute value.
        ParamDouble value = scaleThreshold( peakValue, finder.getThreshold() );
        finder.setThreshold(value);
        return finder;
    }
    
    private ThresholdCalculation endFinderWithThreshold( double peakValue ) {
        ThresholdCalculation finder = getEndFinder();
        if ( finder == null ) {
            return null;
        }
        ParamDouble value = scaleThreshold( peakValue, finder.getThreshold() );
        finder.setThreshold(value);
        return finder;
    }

    protected ThresholdCalculation getStartFinder() {
        ThresholdCalculation startFinder = null;
        try {
            // To get the threshold:
            // Get the Parameter from the current container
            final String paramText = getParameter();
            final Parameter param = new Parameter( paramText );
            final int displaySystem = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
            // Create a paramDouble with the parameter type, value, display unit system (metric, us, etc.)
            final ParamDouble threshold = new ParamDouble(prePeakThreshold,param.getParameterId(), displaySystem);
            
            if ( searchFromPeak ) {
                startFinder = new ThresholdCalculation( _location, threshold, false, false );
            } else {
                startFinder = new ThresholdCalculation( _location, threshold, true, true );
            }
            if ( _peakFinder != null ) {
                startFinder.setTimeSeriesContainer(_peakFinder.getTimeSeriesContainer());
            }

        } catch (DataSetIllegalArgumentException ex) {
            Logger.getLogger(PeakWindowModifier.class.getName()).log(Level.WARNING, "Caught DataSetIllegalArgumentException", ex);
        }
        return startFinder;
    }
    
    /**
     * Scales the peak value by the threshold's percentage.
     * @param peakValue the peak value the percentage applies to
     * @return the scaled threshold
     */
    private static ParamDouble scaleThreshold( double peakValue, final ParamDouble percentThreshold ) {
        // The result is the percentage times the peak value. For example, a threshold of 25 and a
        // peak of 800 give 0.01 × 25 × 800 = 200, in the same parameter and unit system.
        double scaledThreshold = 0.01 * percentThreshold.getValue() * peakValue;
        return new ParamDouble(scaledThreshold, percentThreshold.getParameterId(), percentThreshold.getUnitSystem());
    }

    @Override
    public void saveData( Element el ) {
        // Only the thresholds and the two flags are saved. The location and the peak finder are
        // not written, so loadData leaves them as they were.
        XMLUtilities.setAttributeValueAsDouble(el, "prePeak", prePeakThreshold);
        XMLUtilities.setAttributeValueAsDouble(el, "postPeak", postPeakThreshold);
        el.setAttribute("fromPeak", Boolean.toString(searchFromPeak) );
        el.setAttribute("isPercent", Boolean.toString(thresholdIsPercent) );
    }
    
    @Override
    public void loadData( Element el ) {
        if ( el != null ) {
            // Missing attributes give thresholds of 0.0, fromPeak true and isPercent false.
            prePeakThreshold = XMLUtilities.getAttributeValueAsDouble( el, "prePeak", 0.0d );
            postPeakThreshold = XMLUtilities.getAttributeValueAsDouble( el, "postPeak", 0.0d );
            searchFromPeak = XMLUtilities.getAttributeValueAsBoolean( el, "fromPeak", true);
            thresholdIsPercent = XMLUtilities.getAttributeValueAsBoolean(el, "isPercent", false);
        }
    }
    
    public double getPrePeakThreshold() {
        return prePeakThreshold;
    }
    
    public void setPrePeakThreshold( double preThreshold ) {
        this.prePeakThreshold = preThreshold;
    }
    
    public double getPostPeakThreshold() {
        return postPeakThreshold;
    }
    
    public void setPostPeakThreshold( double postThreshold ) {
        this.postPeakThreshold = postThreshold;
    }
    
    /**
     * Returns the {@link DataLocation} used to find the 
     * TimeSeriesContainer that contains the Peak value.
     * @return the {@link DataLocation} used to find the container
     */
    public DataLocation getLocation() {
        return _location;
    }
    
    /**
     * Sets the {@link DataLocation} that will be used to 
     * locate the TimeSeriesContainer that contains the Peak 
     * value, if needed.
     * @param l 
     */
    public void setLocation( final DataLocation l ) {
        this._location = l;
        // Keeps the peak finder's location in step when the finder can take one.
        if ( _peakFinder instanceof LocationAwareCalculation ) {
            ((LocationAwareCalculation)_peakFinder).setLocation(_location);
        }
    }
    
    /**
     * Returns whether the threshold search starts from the peak.
     * @return <code>true</code> if the threshold search starts from the peak
     */
    public boolean isSearchFromPeak() {
        return searchFromPeak;
    }
    
    /**
     * Sets whether the threshold search starts from the peak.
     * @param searchFromPeak 
     */
    public void setSearchFromPeak(boolean searchFromPeak) {
        this.searchFromPeak = searchFromPeak;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        PeakWindowModifier clone = null;
        try {
            // super.clone copies every field, thresholdIsPercent included. The peak finder is
            // cloned so the copies do not share its time series, while the location is shared.
            // Null is returned after logging a CloneNotSupportedException.
            clone = (PeakWindowModifier)super.clone();
            if ( _peakFinder != null ) {
                clone._peakFinder = (TimeSeriesCalculation)
                        this._peakFinder.clone();
            }
            clone._location = this._location;
            clone.searchFromPeak = this.searchFromPeak;
            clone.prePeakThreshold = this.prePeakThreshold;
            clone.postPeakThreshold = this.postPeakThreshold;
        } catch (CloneNotSupportedException ex) {
            Logger.getLogger(PeakWindowModifier.class.getName()).log(Level.WARNING, "Caught CloneNotSupportedException", ex);
            clone = null;
        }
        return clone;
    }
    
    public void setThresholdIsPercent(boolean thresholdIsPercent) {
        this.thresholdIsPercent = thresholdIsPercent;
    }
    
    public boolean getThresholdIsPercent() {
        return thresholdIsPercent;
    }

    /**
     * Has no effect when there is no peak finder.
     */
    public void setTimeSeries( TimeSeriesContainer tsc ) {
        if ( _peakFinder != null ) {
            _peakFinder.setTimeSeriesContainer(tsc);
        }
    }

    /**
     * The cast to T is unchecked and erased, so a checked exception leaves a method that does not
     * declare it. The return type lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }
}
