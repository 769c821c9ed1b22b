package hms.model.basin.diffusion;

import java.beans.PropertyChangeListener;

/**
 * Carries edits of a subbasin's flow path (length, slope and resistance coefficient) to the
 * subbasin, listening to the property changes of the row that holds them.
 */
public interface FlowPathAdapter extends PropertyChangeListener {
}
