package hms.model.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The computation cells of a subbasin, in mesh order: the n-th element is the n-th cell of the
 * mesh, so arrays of cell values line up with the list.
 */
public class ComputationGrid {
    private final List<ComputationElement> _elements = new ArrayList<>();

    /**
     * @param element the next cell in mesh order
     */
    public void addElement(ComputationElement element) {
        _elements.add(element);
    }

    /**
     * @return the cells in mesh order, unmodifiable
     */
    public List<ComputationElement> getElements() {
        return Collections.unmodifiableList(_elements);
    }

    public int getCellCount() {
        return _elements.size();
    }
}
