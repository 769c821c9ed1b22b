package hms.model.data;

/**
 * One result variable of a mesh over the run: a value for each element (cell or face) at each
 * interval. The name defaults to the variable's label.
 */
public class OutputSeries {
    private final OutputVariable variable;
    private String name;
    private String location;
    private int elementCount;
    private int interval;

    public OutputSeries(OutputVariable variable) {
        this.variable = variable;
        this.name = variable.getLabel();
    }

    public OutputVariable getVariable() {
        return this.variable;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return the basin (mesh) the series belongs to */
    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** @return the number of values at each interval */
    public int getElementCount() {
        return this.elementCount;
    }

    public void setElementCount(int elementCount) {
        this.elementCount = elementCount;
    }

    /** @return the interval in minutes */
    public int getInterval() {
        return this.interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
