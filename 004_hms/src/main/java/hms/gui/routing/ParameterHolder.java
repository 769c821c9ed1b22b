package hms.gui.routing;

import java.beans.PropertyChangeListener;

/**
 * One row of a routing parameter table: the edited values of one basin element, held until they
 * are applied to the element.
 */
public interface ParameterHolder {
    /**
     * @return the element name
     */
    String getName();

    /**
     * @return the element's project tree node
     */
    TreeEntry getEntry();

    /**
     * Writes the edited values to the element.
     */
    void apply();

    /**
     * @param l told of every edited value
     */
    void addPropertyChangeListener(PropertyChangeListener l);

    /**
     * @param l a listener added before
     */
    void removePropertyChangeListener(PropertyChangeListener l);
}
