package hec.lang;

/**
 * Stand-in for the maker's login exception (hec.lang, served nowhere): a login server refuses a
 * login.
 */
public class c extends Exception {

	private static final long serialVersionUID = 1L;

	public c(String message) {
		super(message);
	}
}
