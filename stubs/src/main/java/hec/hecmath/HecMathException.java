package hec.hecmath;

/**
 * Stand-in for the maker's time-series math failure (hec.hecmath, served nowhere): a checked
 * exception, raised when an operation has no data to work on.
 */
public class HecMathException extends Exception {

	private static final long serialVersionUID = 1L;

	public HecMathException(String message) {
		super(message);
	}
}
