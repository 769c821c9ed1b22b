package hec.data;

/**
 * Stand-in for the maker's data-set argument failure (hec.data, served nowhere): a data set that
 * does not fit, such as a time series of another parameter than a threshold. It is unchecked (an
 * IllegalArgumentException), so it fits both the callers that catch it and the
 * setTimeSeriesContainer overrides that cannot declare it.
 */
public class DataSetIllegalArgumentException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public DataSetIllegalArgumentException(String message) {
		super(message);
	}
}
