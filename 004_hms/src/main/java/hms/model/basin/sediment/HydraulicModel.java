package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;

import hms.model.data.TimeSeriesContainer2;
import hms.model.data.UnitValue;

/**
 * What a subbasin's surface flow carries. This one is clear water: no sediment classes, and the
 * sediment concentration of the outflow stays 0 unless a subclass computes it.
 */
public class HydraulicModel {
    private final RheologyType _type;
    private final SedimentLayers _sedimentLayers;
    private final TimeSeriesContainer2 _concentrationSeries;

    /**
     * A clear-water model.
     */
    public HydraulicModel() {
        this(RheologyType.CLEAR_WATER, new SedimentLayers());
    }

    /**
     * @param type kind of flow
     * @param sedimentLayers sediment classes of the soil
     */
    protected HydraulicModel(RheologyType type, SedimentLayers sedimentLayers) {
        _type = type;
        _sedimentLayers = sedimentLayers;
        _concentrationSeries = new TimeSeriesContainer2(DssDataType.PER_AVER, 3, new UnitValue("PPT", "PPT", 1.0));
    }

    public RheologyType getType() {
        return _type;
    }

    public SedimentLayers getSedimentLayers() {
        return _sedimentLayers;
    }

    /**
     * @return average sediment concentration of the outflow by interval, in parts per thousand
     */
    public TimeSeriesContainer2 getConcentrationSeries() {
        return _concentrationSeries;
    }
}
