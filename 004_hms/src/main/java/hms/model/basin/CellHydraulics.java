package hms.model.basin;

/**
 * A computation cell with the hydraulic state that surface routing reads and writes: the depth of
 * water on its surface and the excess depth to route as inputs, and the routed wetted fraction,
 * volume, depth, water surface elevation and velocity as results.
 */
public class CellHydraulics extends ComputationElement {
    private double _surfaceDepth;
    private double _excessDepth;
    private double _wettedFraction;
    private double _volume;
    private double _depth;
    private double _waterSurfaceElevation;
    private double _velocity;

    /**
     * @param area cell area in square kilometres
     */
    public CellHydraulics(double area) {
        super(area);
    }

    /**
     * @return depth of water on the cell surface in millimetres
     */
    public double getSurfaceDepth() {
        return _surfaceDepth;
    }

    /**
     * @param surfaceDepth depth of water on the cell surface in millimetres
     */
    public void setSurfaceDepth(double surfaceDepth) {
        _surfaceDepth = surfaceDepth;
    }

    /**
     * @return excess depth of the current interval, the part of the precipitation left to route,
     *         in millimetres
     */
    public double getExcessDepth() {
        return _excessDepth;
    }

    /**
     * @param excessDepth excess depth of the current interval in millimetres
     */
    public void setExcessDepth(double excessDepth) {
        _excessDepth = excessDepth;
    }

    /**
     * @param wettedFraction wetted part of the cell area, 0 to 1
     */
    public void setWettedFraction(double wettedFraction) {
        _wettedFraction = wettedFraction;
    }

    /**
     * @return volume of water in the cell in cubic metres
     */
    public double getVolume() {
        return _volume;
    }

    public void setVolume(double volume) {
        _volume = volume;
    }

    /**
     * @return depth of water in metres
     */
    public double getDepth() {
        return _depth;
    }

    public void setDepth(double depth) {
        _depth = depth;
    }

    /**
     * @param waterSurfaceElevation water surface elevation in metres; -Float.MAX_VALUE when the
     *        cell is dry
     */
    public void setWaterSurfaceElevation(double waterSurfaceElevation) {
        _waterSurfaceElevation = waterSurfaceElevation;
    }

    /**
     * @param velocity velocity in metres per second; -Float.MAX_VALUE when the cell is dry
     */
    public void setVelocity(double velocity) {
        _velocity = velocity;
    }
}
