package hms.model.basin.sediment;

import java.util.ArrayList;
import java.util.List;

/**
 * The sediment classes of a subbasin's soil, in the order they were added.
 */
public class SedimentLayers {
    private final List<SedimentClass> _classes = new ArrayList<>();

    /**
     * @param sedimentClass the next class
     */
    public void addSedimentClass(SedimentClass sedimentClass) {
        _classes.add(sedimentClass);
    }

    public int getClassCount() {
        return _classes.size();
    }

    /**
     * @param index 0 for the first class added
     */
    public SedimentClass getSedimentClass(int index) {
        return _classes.get(index);
    }
}
