package hms.model.basin.diffusion;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.surface.MeshBoundary;
import hec.surface.MeshBoundaryType;

import hms.NumberParser;
import hms.ParameterKind;
import hms.geometry.GeometryModel;
import hms.model.basin.BoundaryDefinition;
import hms.model.control.RunControl;
import hms.model.control.RunTimeWindow;
import hms.model.data.DataManager;
import hms.model.data.GageType;
import hms.model.data.OutputSeries;
import hms.model.data.RatingTable;
import hms.model.data.TimeSeriesContainer2;
import hms.model.data.UnitValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.locationtech.jts.geom.LineString;

/**
 * One boundary-condition line of a 2D mesh seen as a basin element: it is named and keyed by its
 * BC line, drawn at a point of the line, connected to the mesh faces the line crosses, and linked
 * to the flow gage, stage gage or rating curve that drives it. For a run it reads its gage into
 * boundary values (cubic feet per second or feet, the units of the solver) and keeps the flow and
 * stage computed on the line.
 */
public class BasinElement {
    private final GeometryModel geometryModel;

    private final MeshBoundary boundary;

    private final int unitSystem;

    private final double x;

    private final double y;

    private final double labelX;

    private final double labelY;

    private LineString boundaryLine;

    private boolean useInitialStage;

    private String flowGageName;

    private String stageGageName;

    private String ratingCurveName;

    private final NumberParser flowSlope = new NumberParser(1.0E-5D, 1.0D, 5, ParameterKind.NON_DIMENSIONAL, "M/M", "FT/FT");

    private final NumberParser normalDepthSlope = new NumberParser(1.0E-5D, 1.0D, 5, ParameterKind.NON_DIMENSIONAL, "M/M", "FT/FT");

    private final NumberParser baseflowFraction = new NumberParser(0.0D, 1.0D, 2, ParameterKind.NON_DIMENSIONAL, "", "");

    private final List<String> upstreamBCLineNames = new ArrayList<>();

    private BoundaryDefinition stageSource;

    private TimeSeriesContainer2 flowSeries;

    private TimeSeriesContainer2 stageSeries;

    private final Map<Integer, Double> flowAdjustments = new HashMap<>();

    /** Minutes from 1970 of each loaded boundary value; null before loadBoundaryData. */
    private long[] boundaryTimes;

    /** The loaded boundary values in cfs (flow line) or feet (stage line). */
    private double[] boundaryValues;

    /**
     * @param geometryModel the model the element belongs to
     * @param boundary the mesh boundary; its BC line name names the element
     * @param unitSystem 1 for US Customary, 2 for SI, 0 when not known
     * @param x easting of the element
     * @param y northing of the element
     * @param labelX easting of its label
     * @param labelY northing of its label
     */
    public BasinElement(GeometryModel geometryModel, MeshBoundary boundary, int unitSystem, double x, double y,
            double labelX, double labelY) {
        this.geometryModel = geometryModel;
        this.boundary = boundary;
        this.unitSystem = unitSystem;
        this.x = x;
        this.y = y;
        this.labelX = labelX;
        this.labelY = labelY;
        if (boundary != null) {
            this.useInitialStage = boundary.isUseInitialStage();
            this.flowGageName = boundary.getFlowGageName();
            this.stageGageName = boundary.getStageGageName();
            this.ratingCurveName = boundary.getRatingCurveName();
            if (boundary.getSlope() > 0.0D) {
                HecDouble slope = new HecDouble(boundary.getSlope());
                this.flowSlope.setValue(slope);
                this.normalDepthSlope.setValue(slope);
            }
            this.baseflowFraction.setValue(new HecDouble(boundary.getRatioOfSubbasinBaseflow()));
        }
    }

    /**
     * The element of another geometry for the same line: the settings, upstream line names, stage
     * source and drawing of the other element on a new boundary. Run series are not copied.
     * @param other the element copied
     * @param geometryModel the model the copy belongs to
     * @param boundary the copy's mesh boundary
     */
    public BasinElement(BasinElement other, GeometryModel geometryModel, MeshBoundary boundary) {
        this.geometryModel = geometryModel;
        this.boundary = boundary;
        this.unitSystem = other.unitSystem;
        this.x = other.x;
        this.y = other.y;
        this.labelX = other.labelX;
        this.labelY = other.labelY;
        this.boundaryLine = other.boundaryLine;
        this.stageSource = other.stageSource;
        this.upstreamBCLineNames.addAll(other.upstreamBCLineNames);
        setProperties(other.getProperties());
    }

    /**
     * The BC line name, so that an element is found by the line it stands for.
     */
    public String getId() {
        return getName();
    }

    public String getName() {
        return this.boundary.getBCLineName();
    }

    /**
     * The name shown in messages: the BC line name.
     */
    public String getLabel() {
        return getName();
    }

    public MeshBoundaryType getBoundaryType() {
        return this.boundary.getBoundaryType();
    }

    /**
     * @return the energy slope of a flow line
     */
    public NumberParser getFlowSlope() {
        return this.flowSlope;
    }

    /**
     * @return the friction slope of a normal-depth line
     */
    public NumberParser getNormalDepthSlope() {
        return this.normalDepthSlope;
    }

    /**
     * @return the share of the subbasin baseflow that leaves by this line, 0 to 1
     */
    public NumberParser getBaseflowFraction() {
        return this.baseflowFraction;
    }

    /**
     * @return the boundary lines whose outflow enters by this line (read-only); a flow line with one
     *         needs no flow gage
     */
    public Collection<String> getUpstreamSource() {
        return Collections.unmodifiableList(this.upstreamBCLineNames);
    }

    /**
     * @return the upstream boundary line names, the list itself
     */
    public List<String> getUpstreamBCLineNames() {
        return this.upstreamBCLineNames;
    }

    /**
     * @param name a boundary line whose outflow enters by this line; a name already listed is not
     *        added again
     */
    public void addUpstreamBCLineName(String name) {
        if (!this.upstreamBCLineNames.contains(name))
            this.upstreamBCLineNames.add(name);
    }

    /**
     * @param mustExist true to get null for a name the project has no flow gage of, false to have
     *        the gage created
     * @return the flow gage named by the flow gage name, null without a name
     */
    public RatingTable getFlowGage(boolean mustExist) {
        return findGage(this.flowGageName, GageType.FLOW_GAGE, mustExist);
    }

    /**
     * @param mustExist as for getFlowGage
     * @return the stage gage named by the stage gage name, null without a name
     */
    public RatingTable getStageGage(boolean mustExist) {
        return findGage(this.stageGageName, GageType.STAGE_GAGE, mustExist);
    }

    private static RatingTable findGage(String name, GageType type, boolean mustExist) {
        if (name == null || name.isEmpty())
            return null;
        if (mustExist && !DataManager.getTimeSeriesStore().getNames(type).contains(name))
            return null;
        return DataManager.getTimeSeriesStore().getGage(name, "", type);
    }

    /**
     * @return the boundary that computes this stage line's stage, null when its stage gage does
     */
    public BoundaryDefinition getStageSource() {
        return this.stageSource;
    }

    public void setStageSource(BoundaryDefinition stageSource) {
        this.stageSource = stageSource;
    }

    /**
     * @return the settings as text: FlowGage, StageGage, RatingCurve, UseInitialStage, and FlowSlope,
     *         NormalDepthSlope and BaseflowFraction when they have values
     */
    public Properties getProperties() {
        Properties properties = new Properties();
        putIfSet(properties, "FlowGage", this.flowGageName);
        putIfSet(properties, "StageGage", this.stageGageName);
        putIfSet(properties, "RatingCurve", this.ratingCurveName);
        properties.setProperty("UseInitialStage", Boolean.toString(this.useInitialStage));
        putIfSet(properties, "FlowSlope", this.flowSlope.toString());
        putIfSet(properties, "NormalDepthSlope", this.normalDepthSlope.toString());
        putIfSet(properties, "BaseflowFraction", this.baseflowFraction.toString());
        return properties;
    }

    private static void putIfSet(Properties properties, String key, String value) {
        if (value != null && !value.isEmpty())
            properties.setProperty(key, value);
    }

    /**
     * Replaces the settings with those of getProperties; a setting missing from them is cleared.
     */
    public void setProperties(Properties properties) {
        this.flowGageName = properties.getProperty("FlowGage");
        this.stageGageName = properties.getProperty("StageGage");
        this.ratingCurveName = properties.getProperty("RatingCurve");
        setUseInitialStage(properties.getProperty("UseInitialStage"));
        setParsed(this.flowSlope, properties.getProperty("FlowSlope"));
        setParsed(this.normalDepthSlope, properties.getProperty("NormalDepthSlope"));
        setParsed(this.baseflowFraction, properties.getProperty("BaseflowFraction"));
    }

    private static void setParsed(NumberParser parser, String text) {
        if (text == null)
            parser.setValue(null);
        else
            parser.parse(text);
    }

    /**
     * Starts a run: new, empty flow (m3/s) and stage (m) series and no flow adjustments. The cell
     * count and window are not needed by a line; its series grow as values are set.
     */
    public void initialize(int cellCount, RunTimeWindow window) {
        this.flowSeries = new TimeSeriesContainer2(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", Math.pow(0.3048D, 3.0D)));
        this.stageSeries = new TimeSeriesContainer2(DssDataType.INST_VAL, 2, new UnitValue("M", "FT", 0.3048D));
        this.flowAdjustments.clear();
    }

    /**
     * @param interval the interval the adjustment applies to
     * @param flowAdjustment cfs added to the gage flow of that interval
     */
    public void setFlowAdjustment(int interval, double flowAdjustment) {
        this.flowAdjustments.put(interval, flowAdjustment);
    }

    /**
     * @return the flow computed on the line (m3/s), null before initialize
     */
    public TimeSeriesContainer2 getFlowSeries() {
        return this.flowSeries;
    }

    /**
     * @return the stage computed on the line (m), null before initialize
     */
    public TimeSeriesContainer2 getStageSeries() {
        return this.stageSeries;
    }

    /**
     * @return the flow and stage series of the run, empty before initialize
     */
    public List<TimeSeriesContainer2> getTimeSeriesList() {
        List<TimeSeriesContainer2> list = new ArrayList<>();
        if (this.flowSeries != null) {
            list.add(this.flowSeries);
            list.add(this.stageSeries);
        }
        return list;
    }

    /**
     * A line has no gridded output: always a new empty list.
     */
    public List<OutputSeries> getOutputSeriesList() {
        return new ArrayList<>();
    }

    /**
     * Reads the gage of a flow or stage line (from loadBoundaryData's window start on) into boundary
     * values in cfs or feet; gage values in SI units (M3/S, CMS, M) are converted. A line of another
     * type, or one whose gage is missing or empty, has no boundary values.
     * @param windowStart start of the run's time window
     * @param runControl the run's control
     */
    public void loadBoundaryData(HecTime windowStart, RunControl runControl) {
        this.boundaryTimes = null;
        this.boundaryValues = null;
        RatingTable gage = null;
        if (MeshBoundaryType.FLOW.equals(getBoundaryType()))
            gage = getFlowGage(true);
        else if (MeshBoundaryType.STAGE.equals(getBoundaryType()))
            gage = getStageGage(true);
        TimeSeriesContainer series = gage == null ? null : gage.getTimeSeries();
        if (series == null || series.values == null || series.numberValues <= 0)
            return;
        String units = series.units == null || series.units.isEmpty() ? gage.getUnits() : series.units;
        units = units == null ? "" : units.trim().toUpperCase();
        double factor = 1.0D;
        if (units.equals("M3/S") || units.equals("CMS"))
            factor = 1.0D / Math.pow(0.3048D, 3.0D);
        else if (units.equals("M"))
            factor = 1.0D / 0.3048D;
        int n = Math.min(series.numberValues, series.values.length);
        this.boundaryTimes = new long[n];
        this.boundaryValues = new double[n];
        for (int i = 0; i < n; i++) {
            this.boundaryTimes[i] = series.times != null ? series.times[i] : series.startTime + (long) i * series.interval;
            this.boundaryValues[i] = series.values[i] * factor;
        }
    }

    /**
     * @return the gage flow (cfs) at the start of the run, whose first interval ends at endTime;
     *         -Float.MAX_VALUE when there is none
     */
    public double getInitialFlow(HecTime endTime, int computeInterval, int slot) {
        return valueAt(minutes(endTime) - computeInterval);
    }

    /**
     * @return the gage stage (ft) at the start of the run, as getInitialFlow
     */
    public double getInitialStage(HecTime endTime, int computeInterval, int slot) {
        return valueAt(minutes(endTime) - computeInterval);
    }

    /**
     * @return the gage flow (cfs) at the time plus the interval's flow adjustment; -Float.MAX_VALUE
     *         when there is none
     */
    public double getFlow(int interval, HecTime time, int computeInterval) {
        double flow = valueAt(minutes(time));
        if (flow == -Float.MAX_VALUE)
            return flow;
        Double adjustment = this.flowAdjustments.get(interval);
        return adjustment == null ? flow : flow + adjustment;
    }

    /**
     * @return the gage stage (ft) at the time; -Float.MAX_VALUE when there is none
     */
    public double getStage(int interval, HecTime time, int computeInterval) {
        return valueAt(minutes(time));
    }

    private static long minutes(HecTime time) {
        return time.getTimeInMillis(0) / 60000L;
    }

    /**
     * Linear between the loaded values; -Float.MAX_VALUE outside them, without them, or where a
     * value bounding the time is missing (NaN or -Float.MAX_VALUE).
     */
    private double valueAt(long minutes) {
        if (this.boundaryTimes == null)
            return -Float.MAX_VALUE;
        for (int i = 0; i < this.boundaryTimes.length; i++) {
            if (this.boundaryTimes[i] == minutes)
                return usable(this.boundaryValues[i]);
            if (this.boundaryTimes[i] > minutes) {
                if (i == 0)
                    return -Float.MAX_VALUE;
                double before = usable(this.boundaryValues[i - 1]);
                double after = usable(this.boundaryValues[i]);
                if (before == -Float.MAX_VALUE || after == -Float.MAX_VALUE)
                    return -Float.MAX_VALUE;
                double share = (double) (minutes - this.boundaryTimes[i - 1]) / (this.boundaryTimes[i] - this.boundaryTimes[i - 1]);
                return before + share * (after - before);
            }
        }
        return -Float.MAX_VALUE;
    }

    private static double usable(double value) {
        return Double.isNaN(value) || value <= -Float.MAX_VALUE ? -Float.MAX_VALUE : value;
    }

    /**
     * @return the indexes of the mesh faces the line crosses, in the order of the file; empty when
     *         the boundary lists none
     */
    public Collection getConnections() {
        int[] faces = this.boundary.getFaceIndexes();
        if (faces == null)
            return Collections.emptyList();
        List connections = new ArrayList(faces.length);
        for (int face : faces)
            connections.add(face);
        return connections;
    }

    public LineString getBoundaryLine() {
        return this.boundaryLine;
    }

    public void setBoundaryLine(LineString boundaryLine) {
        this.boundaryLine = boundaryLine;
    }

    /**
     * @param useInitialStage "true" in any case sets the flag; any other text clears it
     */
    public void setUseInitialStage(String useInitialStage) {
        this.useInitialStage = Boolean.parseBoolean(useInitialStage);
    }

    public boolean isUseInitialStage() {
        return this.useInitialStage;
    }

    public String getFlowGageName() {
        return this.flowGageName;
    }

    public void setFlowGageName(String flowGageName) {
        this.flowGageName = flowGageName;
    }

    public String getStageGageName() {
        return this.stageGageName;
    }

    public void setStageGageName(String stageGageName) {
        this.stageGageName = stageGageName;
    }

    public String getRatingCurveName() {
        return this.ratingCurveName;
    }

    public void setRatingCurveName(String ratingCurveName) {
        this.ratingCurveName = ratingCurveName;
    }
}
