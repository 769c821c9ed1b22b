package hms.gui.routing.table;

import hms.model.TimeAreaAdapter;
import hms.model.basin.BasinElement;
import hms.model.basin.diffusion.TimeAreaMethod;

import java.beans.PropertyChangeEvent;

/**
 * Keeps a Clark row's time-area curve consistent with its method: back to DEFAULT clears the
 * curve, and a user-specified method with no curve proposes the curve named after the subbasin.
 */
public class BasinTimeAreaAdapter implements TimeAreaAdapter {
    private final ClarkSubbasinModel row;
    private final BasinElement element;

    /**
     * Instantiates the adapter and listens to the row.
     *
     * @param row the Clark row
     * @param element the row's subbasin element
     */
    public BasinTimeAreaAdapter(ClarkSubbasinModel row, BasinElement element) {
        this.row = row;
        this.element = element;
        row.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!"timeAreaMethod".equals(event.getPropertyName())) {
            return;
        }
        if (TimeAreaMethod.fromString((String) event.getNewValue()) == TimeAreaMethod.DEFAULT) {
            row.setTimeAreaCurve("");
        } else if (row.getTimeAreaCurve().isEmpty()) {
            row.setTimeAreaCurve(element.getName());
        }
    }
}
