package hms.model.data;

import hec.heclib.dss.HecDataConversion;

/**
 * The units of a series: its SI and US Customary labels and the factor that turns an SI value
 * into the US Customary one.
 */
public class UnitValue {
    private final String siUnits;
    private final String usUnits;
    private final double factor;

    /**
     * @param siUnits label of the SI unit, for example "M3/S"
     * @param usUnits label of the US Customary unit, for example "CFS"
     * @param factor SI to US Customary factor
     */
    public UnitValue(String siUnits, String usUnits, double factor) {
        this.siUnits = siUnits;
        this.usUnits = usUnits;
        this.factor = factor;
    }

    public String getSiUnits() {
        return this.siUnits;
    }

    public String getUsUnits() {
        return this.usUnits;
    }

    public double getFactor() {
        return this.factor;
    }

    /**
     * Unit codes as in HecDataConversion: 100 x system (1 SI, 2 US Customary) + 10 x kind. For
     * example 120 to 220 (cubic metres to cubic feet) gives 35.3147.
     * @return the factor that turns a value in the first unit into the second
     */
    public static double conversionFactor(int from, int to) {
        return HecDataConversion.conversionFactor(from, to);
    }
}
