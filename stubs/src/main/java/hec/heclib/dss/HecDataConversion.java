package hec.heclib.dss;

/**
 * Stand-in for the maker's unit conversions (hec.heclib.dss, served nowhere). A unit code is
 * 100 x system + 10 x kind: system 1 = SI, 2 = US Customary; kind 0 = length (m, ft), 1 = area
 * (m2, ft2), 2 = volume (m3, ft3), 3 = flow (m3/s, cfs). So 200 to 100 is feet to metres and 210 to
 * 110 square feet to square metres.
 */
public final class HecDataConversion {

	private static final double FOOT = 0.3048;

	private HecDataConversion() {
	}

	/**
	 * @return the factor that turns a value in the first unit into the second
	 * @throws IllegalArgumentException for an unknown code or units of different kinds
	 */
	public static double conversionFactor(int from, int to) {
		if (from % 100 != to % 100)
			throw new IllegalArgumentException("Units " + from + " and " + to + " are of different kinds");
		return toSi(from) / toSi(to);
	}

	/** Converts the first n values in place. */
	public static void convertUnits(float[] values, int n, int from, int to) {
		double factor = conversionFactor(from, to);
		for (int i = 0; i < n; i++)
			values[i] = (float) (values[i] * factor);
	}

	/** Converts the first n values in place. */
	public static void convertDoubleUnits(double[] values, int n, int from, int to) {
		double factor = conversionFactor(from, to);
		for (int i = 0; i < n; i++)
			values[i] *= factor;
	}

	private static double toSi(int code) {
		int system = code / 100;
		int kind = code % 100 / 10;
		if (code % 10 != 0 || kind > 3 || (system != 1 && system != 2))
			throw new IllegalArgumentException("Unknown unit code " + code);
		if (system == 1)
			return 1.0;
		return Math.pow(FOOT, kind == 3 ? 3 : kind + 1);
	}
}
