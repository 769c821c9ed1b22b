package hms.model;

import java.beans.PropertyChangeListener;

/**
 * Keeps the time-area curve of a subbasin's parameter row consistent with its time-area method,
 * listening to the row's property changes.
 */
public interface TimeAreaAdapter extends PropertyChangeListener {
}
