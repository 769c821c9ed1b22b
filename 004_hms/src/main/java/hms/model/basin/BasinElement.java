package hms.model.basin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An element of a basin model (subbasin, junction, reach ...): its name, the name of the element it
 * drains to and whether it is a subbasin.
 */
public class BasinElement {
    private final String _name;
    private final String _downstream;
    private final boolean _subbasin;
    private BasinModel _model;

    /**
     * @param name element name
     * @param downstream name of the element it drains to, null at an outlet
     * @param subbasin whether the element is a subbasin
     */
    public BasinElement(String name, String downstream, boolean subbasin) {
        _name = name;
        _downstream = downstream;
        _subbasin = subbasin;
    }

    void setModel(BasinModel model) {
        _model = model;
    }

    public String getName() {
        return _name;
    }

    /**
     * @return name of the element it drains to, null at an outlet
     */
    public String getDownstream() {
        return _downstream;
    }

    public boolean isSubbasin() {
        return _subbasin;
    }

    /**
     * Returns the subbasins upstream of this element, the element itself not included.
     * @param directOnly true for only the subbasins that drain straight into this element, false for
     *        every subbasin upstream of it
     * @return a new list, which the caller may change
     */
    public List<BasinElement> getSubbasins(boolean directOnly) {
        List<BasinElement> subbasins = new ArrayList<>();
        collectSubbasins(_name, directOnly, subbasins, new HashSet<>());
        return subbasins;
    }

    private void collectSubbasins(String name, boolean directOnly, List<BasinElement> subbasins, Set<String> visited) {
        if (_model == null || !visited.add(name)) {
            return;
        }
        for (BasinElement element : _model.getElements()) {
            if (name.equals(element.getDownstream())) {
                if (element.isSubbasin()) {
                    subbasins.add(element);
                }
                if (!directOnly) {
                    collectSubbasins(element.getName(), false, subbasins, visited);
                }
            }
        }
    }
}
