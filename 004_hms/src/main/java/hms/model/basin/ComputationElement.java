package hms.model.basin;

/**
 * A cell of a subbasin's computation grid: its area and the precipitation that falls on it in the
 * current interval.
 */
public class ComputationElement {
    private final double _area;
    private double _precipitation;

    /**
     * @param area cell area in square kilometres
     */
    public ComputationElement(double area) {
        _area = area;
    }

    /**
     * @return cell area in square kilometres
     */
    public double getArea() {
        return _area;
    }

    /**
     * @return precipitation of the current interval in millimetres
     */
    public double getPrecipitation() {
        return _precipitation;
    }

    /**
     * @param precipitation precipitation of the current interval in millimetres
     */
    public void setPrecipitation(double precipitation) {
        _precipitation = precipitation;
    }
}
