package hec.heclib.dss;

/**
 * Stand-in for the maker's time-series value kinds (hec.heclib.dss, served nowhere): toString() gives
 * the label stored in a DSS record and in the HDF "Data Type" attribute.
 */
public enum DssDataType {
	INST_VAL("INST-VAL"), PER_CUM("PER-CUM"), PER_AVER("PER-AVER");

	private final String _label;

	DssDataType(String label) {
		_label = label;
	}

	@Override
	public String toString() {
		return _label;
	}
}
