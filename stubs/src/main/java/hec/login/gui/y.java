package hec.login.gui;

/**
 * Stand-in for the maker's login library (hec.login.gui, served nowhere): the header and value
 * type of one column of the server table (LoginSetupTableModel).
 */
public class y {

	private final String _header;
	private final Class<?> _type;

	/**
	 * @param header the column's header
	 * @param type the class of the column's values
	 */
	public y(String header, Class<?> type) {
		_header = header;
		_type = type;
	}

	public String getHeader() {
		return _header;
	}

	public Class<?> getType() {
		return _type;
	}
}
