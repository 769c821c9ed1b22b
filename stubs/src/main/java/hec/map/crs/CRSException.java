package hec.map.crs;

/**
 * Stand-in for the maker's map library (hec.map.crs, served nowhere): a coordinate reference
 * system cannot be used as asked.
 */
public class CRSException extends Exception {

	private static final long serialVersionUID = 1L;

	public CRSException(String message) {
		super(message);
	}
}
