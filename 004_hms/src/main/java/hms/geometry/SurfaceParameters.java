/*
 * Holds a name, eleven HecDouble quantities and an integer status for one surface. GeometryModel
 * stores instances under a geometry name through putParameterSet. Each getter hands back the held
 * HecDouble object itself, so a caller who changes that object changes this record.
 */
package hms.geometry;

import hec.heclib.util.HecDouble;

public class SurfaceParameters {
    private String name;

    private HecDouble area;

    private HecDouble volume;

    private HecDouble elevation;

    private HecDouble width;

    private HecDouble depth;

    private HecDouble slope;

    private HecDouble roughness;

    private HecDouble length;

    private HecDouble velocity;

    private HecDouble flow;

    private HecDouble stage;

    private int status;

    /**
     * Each quantity gets its own new HecDouble, so no two fields share an object and none starts
     * null; the name starts empty and status at 0.
     */
    public SurfaceParameters() {
        setName("");
        setArea(new HecDouble());
        setVolume(new HecDouble());
        setElevation(new HecDouble());
        setWidth(new HecDouble());
        setDepth(new HecDouble());
        setSlope(new HecDouble());
        setRoughness(new HecDouble());
        setLength(new HecDouble());
        setVelocity(new HecDouble());
        setFlow(new HecDouble());
        setStage(new HecDouble());
        setStatus(0);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HecDouble getArea() {
        return this.area;
    }

    /**
     * Like every setter here, this stores the reference passed in without copying or checking it,
     * so null is kept and one HecDouble can end up shared by two fields.
     */
    public void setArea(HecDouble area) {
        this.area = area;
    }

    public HecDouble getVolume() {
        return this.volume;
    }

    public void setVolume(HecDouble volume) {
        this.volume = volume;
    }

    public HecDouble getElevation() {
        return this.elevation;
    }

    public void setElevation(HecDouble elevation) {
        this.elevation = elevation;
    }

    public HecDouble getWidth() {
        return this.width;
    }

    public void setWidth(HecDouble width) {
        this.width = width;
    }

    public HecDouble getDepth() {
        return this.depth;
    }

    public void setDepth(HecDouble depth) {
        this.depth = depth;
    }

    public HecDouble getSlope() {
        return this.slope;
    }

    public void setSlope(HecDouble slope) {
        this.slope = slope;
    }

    public HecDouble getRoughness() {
        return this.roughness;
    }

    public void setRoughness(HecDouble roughness) {
        this.roughness = roughness;
    }

    public HecDouble getLength() {
        return this.length;
    }

    public void setLength(HecDouble length) {
        this.length = length;
    }

    public HecDouble getVelocity() {
        return this.velocity;
    }

    public void setVelocity(HecDouble velocity) {
        this.velocity = velocity;
    }

    public HecDouble getFlow() {
        return this.flow;
    }

    public void setFlow(HecDouble flow) {
        this.flow = flow;
    }

    public HecDouble getStage() {
        return this.stage;
    }

    public void setStage(HecDouble stage) {
        this.stage = stage;
    }

    /**
     * status is a plain integer with no range check; 0 is the value a new instance has.
     */
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
