package hms.model.basin.diffusion;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NumberParser;
import hms.model.NumericMethodParameter;
import hms.model.ParameterValue;
import hms.model.basin.Basin;
import hms.model.basin.BasinListener;
import hms.model.control.RunControl;
import hms.model.data.OutputSeries;
import hms.model.data.TimeSeriesContainer2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The model of one basin in a run: it belongs to a basin, validates before a run, computes one
 * interval after another and keeps the series it registered. A subclass supplies the method.
 */
public abstract class BasinModel {
    /** The attached {@link BasinComponent}s; also the lock guarding the list. */
    protected final List listeners = new ArrayList();

    private final Basin _basin;

    private boolean _modified;

    private final List<TimeSeriesContainer2> _timeSeries = new ArrayList<>();

    private final List<OutputSeries> _outputSeries = new ArrayList<>();

    private final Map<Integer, Double> _recordedValues = new TreeMap<>();

    /**
     * @param basin the basin the model computes
     */
    protected BasinModel(Basin basin) {
        _basin = basin;
    }

    /**
     * A copy for another basin; components, series and recorded values are not copied.
     * @param model the model copied
     * @param basin the basin the copy computes
     */
    protected BasinModel(BasinModel model, Basin basin) {
        _basin = basin;
    }

    public Basin getBasin() {
        return _basin;
    }

    /**
     * @return the basin's run control
     */
    public RunControl getRunControl() {
        return _basin.getRunControl();
    }

    /**
     * @return the method selected for the basin: this model's
     */
    public RoutingMethod getSelectedMethod() {
        return getRoutingMethod();
    }

    public abstract RoutingMethod getRoutingMethod();

    /**
     * Marks the model changed since it was last saved.
     */
    public void markModified() {
        _modified = true;
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Attaches a component; it is told of changes through the listener interfaces it implements.
     */
    public void addComponent(BasinComponent component) {
        synchronized (listeners) {
            listeners.add(component);
        }
    }

    /**
     * Reports a numbered message about this model through {@link ErrorProcessor}.
     */
    public void report(int code, Object[] args, ErrorLevel level, ErrorDestination destination) {
        ErrorProcessor.notifyError(code, args, level, destination);
    }

    /**
     * Checks the model before a run. The base checks only that it has a basin.
     * @return the number of errors found
     */
    public int validate() {
        return _basin == null ? 1 : 0;
    }

    /**
     * Prepares a run: drops the series and values of an earlier run.
     */
    public void initializeCompute() {
        _timeSeries.clear();
        _outputSeries.clear();
        _recordedValues.clear();
    }

    /**
     * Starts the run after {@link #initializeCompute()}.
     * @param forecastMode whether the run is a forecast
     */
    public abstract void beginCompute(boolean forecastMode);

    /**
     * Computes one interval.
     * @param currentInterval index of the interval, from 1
     * @param currentTime end of the interval
     * @param computeInterval interval length in minutes
     * @return the number of errors
     */
    public abstract int compute(int currentInterval, HecTime currentTime, int computeInterval);

    /**
     * Ends the run.
     */
    public void finishCompute() {
    }

    /**
     * Records the model's own value (its loss or storage) of an interval.
     */
    public void recordValue(int interval, double value) {
        _recordedValues.put(interval, value);
    }

    /**
     * Registers a time series of the run, returned by {@link #getTimeSeries()}.
     */
    protected void addTimeSeries(TimeSeriesContainer2 series) {
        _timeSeries.add(series);
    }

    /**
     * Registers an output series of the run, returned by {@link #getOutputSeries()}.
     */
    protected void addOutputSeries(OutputSeries series) {
        _outputSeries.add(series);
    }

    /**
     * @return a new list of the registered time series, which the caller may change
     */
    public List getTimeSeries() {
        return new ArrayList<>(_timeSeries);
    }

    /**
     * @return a new list of the registered output series, which the caller may change
     */
    public List getOutputSeries() {
        return new ArrayList<>(_outputSeries);
    }

    public abstract double getInitialValue();

    public abstract void copyParameters(BasinModel model);

    protected abstract void initializeParameter(NumericMethodParameter parameter);

    public abstract ParameterValue getParameterValue(NumericMethodParameter parameter);

    public abstract int setParameter(NumericMethodParameter parameter, HecDouble value);

    public abstract NumberParser getParameter(NumericMethodParameter parameter);

    /**
     * @return the number of errors in the command
     */
    public abstract int parseCommand(String command, List entries);

    /**
     * Reads the settings from the parsed entries of the project file.
     */
    public abstract void readParameters(List entries);

    public abstract List getOptimizationParameters();

    public abstract List getSensitivityParameters();

    public abstract List getUncertaintyParameters();

    public abstract List getCalibrationParameters();

    /**
     * Writes the model's settings to the run summary.
     */
    public abstract void writeSummary(PrintWriter writer);

    public abstract void addListener(BasinListener listener);

    public abstract void removeListener(BasinListener listener);
}
