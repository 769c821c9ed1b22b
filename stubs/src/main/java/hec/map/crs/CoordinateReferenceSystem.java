package hec.map.crs;

/**
 * Stand-in for the maker's map library (hec.map.crs, served nowhere): a coordinate reference
 * system known by a name and its well-known text (WKT). Two systems are equal when their WKT is,
 * ignoring white space.
 */
public class CoordinateReferenceSystem {

	private final String _name;
	private final String _wkt;

	public CoordinateReferenceSystem(String name, String wkt) {
		_name = name;
		_wkt = wkt == null ? "" : wkt;
	}

	public String getName() {
		return _name;
	}

	public String getWkt() {
		return _wkt;
	}

	private String compactWkt() {
		return _wkt.replaceAll("\\s+", "");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CoordinateReferenceSystem
				&& compactWkt().equals(((CoordinateReferenceSystem) o).compactWkt());
	}

	@Override
	public int hashCode() {
		return compactWkt().hashCode();
	}

	@Override
	public String toString() {
		return _name;
	}
}
