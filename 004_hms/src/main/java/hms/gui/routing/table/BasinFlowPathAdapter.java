package hms.gui.routing.table;

import hms.model.basin.diffusion.BasinElement2;
import hms.model.basin.diffusion.FlowPathAdapter;

import java.beans.PropertyChangeEvent;

/**
 * Writes the flow path length, slope and resistance coefficient edited in a Clark row to its
 * subbasin as soon as the edited text is a valid value. Invalid text is left in the row, where
 * {@link ClarkSubbasinModel#apply()} blanks it.
 */
public class BasinFlowPathAdapter implements FlowPathAdapter {
    private final BasinElement2 basin;

    /**
     * Instantiates the adapter and listens to the row.
     *
     * @param row the Clark row
     * @param basin the row's subbasin
     */
    public BasinFlowPathAdapter(ClarkSubbasinModel row, BasinElement2 basin) {
        this.basin = basin;
        row.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String text = (String) event.getNewValue();
        switch (event.getPropertyName()) {
            case "flowpathLength":
                if (basin.isValidFlowPathLength(text) == BasinElement2.VALID) {
                    basin.setFlowPathLength(Double.parseDouble(text.trim()));
                }
                break;
            case "flowpathSlope":
                if (basin.isValidFlowPathSlope(text) == BasinElement2.VALID) {
                    basin.setFlowPathSlope(Double.parseDouble(text.trim()));
                }
                break;
            case "resistanceCoefficient":
                if (basin.isValidResistanceCoefficient(text) == BasinElement2.VALID) {
                    basin.setResistanceCoefficient(Double.parseDouble(text.trim()));
                }
                break;
            default:
                break;
        }
    }
}
