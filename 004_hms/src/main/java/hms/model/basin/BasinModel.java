package hms.model.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A basin model: its elements in file order.
 */
public class BasinModel {
    private final String _name;
    private final List<BasinElement> _elements = new ArrayList<>();

    /**
     * @param name basin model name
     */
    public BasinModel(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    /**
     * @param element element to add; it then belongs to this model
     */
    public void addElement(BasinElement element) {
        element.setModel(this);
        _elements.add(element);
    }

    /**
     * @return the elements, unmodifiable
     */
    public List<BasinElement> getElements() {
        return Collections.unmodifiableList(_elements);
    }

    /**
     * @param name element name
     * @return the element of that name, or null
     */
    public BasinElement getElement(String name) {
        for (BasinElement element : _elements) {
            if (element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }
}
