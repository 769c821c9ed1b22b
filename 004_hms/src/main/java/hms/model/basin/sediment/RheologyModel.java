package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;

import hms.model.data.TimeSeriesContainer2;
import hms.model.data.UnitValue;

/**
 * Surface flow that carries sediment eroded from the cells (RHEM): the sediment classes of the
 * soil and the sediment load that leaves the subbasin in each interval.
 */
public class RheologyModel extends HydraulicModel {
    /** Short tons in one metric tonne. */
    private static final double TONNE_TO_TON = 1.0 / 0.90718474;

    private final TimeSeriesContainer2 _sedimentLoadSeries;

    /**
     * @param sedimentLayers sediment classes of the soil
     */
    public RheologyModel(SedimentLayers sedimentLayers) {
        super(RheologyType.TWO_D_RHEM, sedimentLayers);
        _sedimentLoadSeries = new TimeSeriesContainer2(DssDataType.PER_CUM, 3, new UnitValue("TONNE", "TON", TONNE_TO_TON));
    }

    /**
     * @param interval index of the interval, 0 for the start of the run
     * @param load sediment that left the subbasin in the interval, in metric tonnes
     */
    public void setSedimentLoad(int interval, double load) {
        _sedimentLoadSeries.setValue(interval, load);
    }
}
