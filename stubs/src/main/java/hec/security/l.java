package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's login encryption (hec.security, served nowhere): encrypts a user name
 * or password for a login server that asks for VERSION_KEY, with AES under a key made from the
 * server's version key strings (SHA-256 of them, one per line); the server, holding the same
 * strings, decrypts it.
 */
public final class l {

	private l() {
	}

	/**
	 * @param text the user name or password
	 * @param key the server's version key strings (hec.client.ClientLoginDialog.getServerVersion)
	 * @return the encrypted bytes
	 */
	public static byte[] getEncryptedPassword(String text, String[] key) {
		if (text == null || key == null) {
			throw new IllegalArgumentException("Nothing to encrypt, or no key from the login server");
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.join("\n", key).getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
			return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot encrypt for the login server", e);
		}
	}
}
