package hms.gui.routing.table;

import hms.gui.routing.EntryRegistry;
import hms.gui.routing.ParameterHolder;
import hms.gui.routing.ParameterListener;
import hms.gui.routing.TreeEntry;
import hms.model.TimeAreaAdapter;
import hms.model.basin.diffusion.BasinElement2;
import hms.model.basin.diffusion.ClarkParameter;
import hms.model.basin.diffusion.FlowPathAdapter;
import hms.model.basin.diffusion.TimeAreaMethod;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.logging.Logger;

/**
 * The type Clark subbasin model.
 */
public class ClarkSubbasinModel implements ParameterHolder, ParameterListener {
    /**
     * This logger is not used by any method in this class.
     */
    private static final Logger LOGGER = Logger.getLogger(ClarkSubbasinModel.class.getName());
    /**
     * The Change support.
     */
    final PropertyChangeSupport changeSupport;
    /**
     * The basin is held for the whole life of this object. It is the reference every isXModified
     * check compares against, and the target of apply.
     */
    private final BasinElement2 basin;
    /**
     * The Name.
     */
    String name;
    private String flowPathLength;
    private String flowPathSlope;
    private String resistanceCoefficient;
    private String timeAreaMethod;
    private String timeAreaCurve;
    private final FlowPathAdapter flowPathAdapter;
    private final TimeAreaAdapter timeAreaAdapter;

    /**
     * Instantiates a new Clark subbasin model.
     *
     * @param basin the basin
     */
    public ClarkSubbasinModel(BasinElement2 basin) {
        // Fields are assigned directly here, so no change events fire during construction.
        this.basin = basin;
        this.name = basin.getRoutingParameters().getName();
        this.changeSupport = new PropertyChangeSupport(this);
        // Values are kept as strings so the table can hold text the user has not yet validated.
        this.flowPathLength = basin.getFlowPathLength().toString();
        this.flowPathSlope = basin.getFlowPathSlope().toString();
        this.resistanceCoefficient = basin.getResistanceCoefficient().toString();
        this.timeAreaMethod = basin.getTimeAreaMethod().toString();
        this.timeAreaCurve = basin.getTimeAreaCurve();
        // The adapters receive this object, so they are created last, after every field is set.
        this.flowPathAdapter = new BasinFlowPathAdapter(this, this.basin);
        this.timeAreaAdapter = new BasinTimeAreaAdapter(this, this.basin.getRoutingParameters());
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public TreeEntry getEntry() {
        // The entry is looked up by name on every call and never cached.
        return EntryRegistry.lookup(name);
    }

    /**
     * Gets flow path length.
     *
     * @return the flow path length
     */
    public String getFlowPathLength() {
        return flowPathLength;
    }

    /**
     * Sets flow path length.
     *
     * @param flowPathLength the flow path length
     */
    public void setFlowPathLength(String flowPathLength) {
        String oldFlowPathLength = this.flowPathLength;
        this.flowPathLength = flowPathLength;
        // Listeners must use the exact property names fired here, such as "flowpathLength" with a
        // lower-case p. PropertyChangeSupport fires nothing when the old and new values are equal.
        changeSupport.firePropertyChange("flowpathLength", oldFlowPathLength, flowPathLength);
    }

    /**
     * Is flow path length modified boolean.
     *
     * @return the boolean
     */
    public boolean isFlowPathLengthModified() {
        // This is a plain string comparison against the basin's current value, so "1.0" against
        // "1" counts as modified.
        return !this.flowPathLength.equals(basin.getFlowPathLength().toString());
    }

    /**
     * Gets flow path slope.
     *
     * @return the flow path slope
     */
    public String getFlowPathSlope() {
        return flowPathSlope;
    }

    /**
     * Sets flow path slope.
     *
     * @param flowPathSlope the flow path slope
     */
    public void setFlowPathSlope(String flowPathSlope) {
        String oldFlowPathSlope = this.flowPathSlope;
        this.flowPathSlope = flowPathSlope;
        changeSupport.firePropertyChange("flowpathSlope", oldFlowPathSlope, flowPathSlope);
    }

    /**
     * Is flow path slope modified boolean.
     *
     * @return the boolean
     */
    public boolean isFlowPathSlopeModified() {
        return !this.flowPathSlope.equals(basin.getFlowPathSlope().toString());
    }

    /**
     * Gets resistance coefficient.
     *
     * @return the resistance coefficient
     */
    public String getResistanceCoefficient() {
        return resistanceCoefficient;
    }

    /**
     * Sets resistance coefficient.
     *
     * @param resistanceCoefficient the resistance coefficient
     */
    public void setResistanceCoefficient(String resistanceCoefficient) {
        String oldResistanceCoefficient = this.resistanceCoefficient;
        this.resistanceCoefficient = resistanceCoefficient;
        changeSupport.firePropertyChange("resistanceCoefficient", oldResistanceCoefficient, resistanceCoefficient);
    }

    /**
     * Is resistance coefficient modified boolean.
     *
     * @return the boolean
     */
    public boolean isResistanceCoefficientModified() {
        return !this.resistanceCoefficient.equals(basin.getResistanceCoefficient().toString());
    }

    /**
     * Gets time area method.
     *
     * @return the time area method
     */
    public String getTimeAreaMethod() {
        return timeAreaMethod;
    }

    /**
     * Sets time area method.
     *
     * @param timeAreaMethod the time area method
     */
    public void setTimeAreaMethod(String timeAreaMethod) {
        String oldTimeAreaMethod = this.timeAreaMethod;
        this.timeAreaMethod = timeAreaMethod;
        changeSupport.firePropertyChange("timeAreaMethod", oldTimeAreaMethod, timeAreaMethod);
    }

    /**
     * Is time area method modified boolean.
     *
     * @return the boolean
     */
    public boolean isTimeAreaMethodModified() {
        return !this.timeAreaMethod.equals(basin.getTimeAreaMethod().toString());
    }

    /**
     * Gets time area curve.
     *
     * @return the time area curve
     */
    public String getTimeAreaCurve() {
        return timeAreaCurve;
    }

    /**
     * Sets time area curve.
     *
     * @param timeAreaCurve the time area curve
     */
    public void setTimeAreaCurve(String timeAreaCurve) {
        String oldTimeAreaCurve = this.timeAreaCurve;
        this.timeAreaCurve = timeAreaCurve;
        changeSupport.firePropertyChange("timeAreaCurve", oldTimeAreaCurve, timeAreaCurve);
    }

    /**
     * Is time area curve modified boolean.
     *
     * @return the boolean
     */
    public boolean isTimeAreaCurveModified() {
        // Unlike the other checks, this one compares against getTimeAreaCurve directly, without
        // toString.
        return !this.timeAreaCurve.equals(basin.getTimeAreaCurve());
    }

    /**
     * Apply the entered values to the underlying model.
     */
    @Override
    public void apply() {
        // A nonzero result from any validity check clears that field to an empty string through
        // its setter, which fires a change event. A valid field, which BasinFlowPathAdapter wrote
        // to the basin when it was entered, takes the basin's form ("12" becomes "12.0"), so it is
        // no longer modified. Of all the fields, only the time area method and curve are written to
        // the basin here.
        if (basin.isValidFlowPathLength(flowPathLength) != BasinElement2.VALID) {
            setFlowPathLength("");
        } else {
            setFlowPathLength(basin.getFlowPathLength().toString());
        }
        if (basin.isValidFlowPathSlope(flowPathSlope) != BasinElement2.VALID) {
            setFlowPathSlope("");
        } else {
            setFlowPathSlope(basin.getFlowPathSlope().toString());
        }
        if (basin.isValidResistanceCoefficient(resistanceCoefficient) != BasinElement2.VALID) {
            setResistanceCoefficient("");
        } else {
            setResistanceCoefficient(basin.getResistanceCoefficient().toString());
        }
        TimeAreaMethod newTimeAreaMethod = TimeAreaMethod.fromString(timeAreaMethod);
        basin.setTimeAreaMethod(newTimeAreaMethod);
        basin.setTimeAreaCurve(timeAreaCurve);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    @Override
    public void setParameter(String key, String value) {
        // Only these three keys are accepted. The time area method and curve cannot be set this
        // way, and any other key throws IllegalArgumentException.
        if (key.equals(ClarkParameter.FLOW_PATH_LENGTH.getKey())) {
            setFlowPathLength(value);
        } else if (key.equals(ClarkParameter.FLOW_PATH_SLOPE.getKey())) {
            setFlowPathSlope(value);
        } else if (key.equals(ClarkParameter.RESISTANCE_COEFFICIENT.getKey())) {
            setResistanceCoefficient(value);
        } else {
            throw new IllegalArgumentException("Invalid parameter = " + key);
        }
    }
}
