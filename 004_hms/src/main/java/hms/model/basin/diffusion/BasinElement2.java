package hms.model.basin.diffusion;

import hms.model.basin.BasinElement;

/**
 * The Clark (Maricopa) routing parameters of a subbasin: flow path length and slope, resistance
 * coefficient, and the time-area method and curve.
 */
public class BasinElement2 {
    /** Validity code of a valid value. */
    public static final int VALID = 0;
    /** Validity code of text that is not a number. */
    public static final int NOT_A_NUMBER = 1;
    /** Validity code of a number that is not positive. */
    public static final int NOT_POSITIVE = 2;

    private final BasinElement routingParameters;
    private Double flowPathLength = 0.0;
    private Double flowPathSlope = 0.0;
    private Double resistanceCoefficient = 0.0;
    private TimeAreaMethod timeAreaMethod = TimeAreaMethod.DEFAULT;
    private String timeAreaCurve = "";

    /**
     * @param routingParameters the subbasin element the parameters route
     */
    public BasinElement2(BasinElement routingParameters) {
        this.routingParameters = routingParameters;
    }

    /**
     * @return the subbasin element
     */
    public BasinElement getRoutingParameters() {
        return routingParameters;
    }

    /**
     * @return the flow path length (MI or KM)
     */
    public Double getFlowPathLength() {
        return flowPathLength;
    }

    /**
     * @param flowPathLength the flow path length (MI or KM)
     */
    public void setFlowPathLength(double flowPathLength) {
        this.flowPathLength = flowPathLength;
    }

    /**
     * @return the flow path slope (FT/MI or M/KM)
     */
    public Double getFlowPathSlope() {
        return flowPathSlope;
    }

    /**
     * @param flowPathSlope the flow path slope (FT/MI or M/KM)
     */
    public void setFlowPathSlope(double flowPathSlope) {
        this.flowPathSlope = flowPathSlope;
    }

    /**
     * @return the resistance coefficient
     */
    public Double getResistanceCoefficient() {
        return resistanceCoefficient;
    }

    /**
     * @param resistanceCoefficient the resistance coefficient
     */
    public void setResistanceCoefficient(double resistanceCoefficient) {
        this.resistanceCoefficient = resistanceCoefficient;
    }

    /**
     * @return the time-area method
     */
    public TimeAreaMethod getTimeAreaMethod() {
        return timeAreaMethod;
    }

    /**
     * @param timeAreaMethod the time-area method
     */
    public void setTimeAreaMethod(TimeAreaMethod timeAreaMethod) {
        this.timeAreaMethod = timeAreaMethod;
    }

    /**
     * @return the name of the time-area curve, empty for none
     */
    public String getTimeAreaCurve() {
        return timeAreaCurve;
    }

    /**
     * @param timeAreaCurve the name of the time-area curve
     */
    public void setTimeAreaCurve(String timeAreaCurve) {
        this.timeAreaCurve = timeAreaCurve;
    }

    /**
     * @param text a flow path length
     * @return {@link #VALID}, {@link #NOT_A_NUMBER} or {@link #NOT_POSITIVE}
     */
    public int isValidFlowPathLength(String text) {
        return positive(text);
    }

    /**
     * @param text a flow path slope
     * @return {@link #VALID}, {@link #NOT_A_NUMBER} or {@link #NOT_POSITIVE}
     */
    public int isValidFlowPathSlope(String text) {
        return positive(text);
    }

    /**
     * @param text a resistance coefficient
     * @return {@link #VALID}, {@link #NOT_A_NUMBER} or {@link #NOT_POSITIVE}
     */
    public int isValidResistanceCoefficient(String text) {
        return positive(text);
    }

    private static int positive(String text) {
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return NOT_A_NUMBER;
        }
        return value > 0 && !Double.isInfinite(value) ? VALID : NOT_POSITIVE;
    }
}
