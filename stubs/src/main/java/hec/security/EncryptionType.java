package hec.security;

/**
 * Stand-in for the maker's login encryption types (hec.security, served nowhere): how the client
 * sends its user name and password to a login server.
 */
public enum EncryptionType {
	/** Encrypted with the server's version key after a version check. */
	VERSION_KEY,
	/** The plain bytes of the user name and password. */
	CLEAR_TEXT
}
