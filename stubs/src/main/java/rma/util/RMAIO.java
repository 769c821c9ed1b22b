package rma.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import javax.swing.JOptionPane;

/**
 * Stand-in for the maker's utility library (rma.util, served nowhere): path handling, lenient
 * number parsing and user messages. Paths may use either '/' or '\' as separator.
 */
public final class RMAIO {

	/** The version of these stand-ins, compared between client and server. */
	private static final String VERSION = "1.0";

	private RMAIO() {
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	private static boolean isSeparator(char c) {
		return c == '/' || c == '\\';
	}

	/** The directory and the name joined with one separator. */
	public static String concatPath(String directory, String name) {
		if (directory == null || directory.isEmpty()) {
			return name;
		}
		if (name == null || name.isEmpty()) {
			return directory;
		}
		int start = 0;
		while (start < name.length() && isSeparator(name.charAt(start))) {
			start++;
		}
		if (isSeparator(directory.charAt(directory.length() - 1))) {
			return directory + name.substring(start);
		}
		return directory + File.separator + name.substring(start);
	}

	/** The part of the path after its last separator. */
	public static String getFileFromPath(String path) {
		return path == null ? null : path.substring(lastSeparator(path) + 1);
	}

	/** The part of the path before its last separator ("" when there is none). */
	public static String getDirectoryFromPath(String path) {
		if (path == null) {
			return null;
		}
		int index = lastSeparator(path);
		return index == 0 ? path.substring(0, 1) : path.substring(0, Math.max(index, 0));
	}

	/** The file name of the path without its extension. */
	public static String getFileNameNoExtension(String path) {
		String name = getFileFromPath(path);
		if (name == null) {
			return null;
		}
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The path without the extension of its file name. */
	public static String getPathNoExtension(String path) {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		return dot > lastSeparator(path) + 1 ? path.substring(0, dot) : path;
	}

	/** Whether the path is absolute, on this system or as a Windows drive or network path. */
	public static boolean isFullPath(String path) {
		if (path == null || path.isEmpty()) {
			return false;
		}
		if (isSeparator(path.charAt(0)) || new File(path).isAbsolute()) {
			return true;
		}
		return path.length() > 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':'
				&& isSeparator(path.charAt(2));
	}

	/** The path made absolute against the base directory, when it is not absolute already. */
	public static String makeAbsolutePath(String baseDirectory, String path) {
		if (isFullPath(path)) {
			return path;
		}
		return new File(baseDirectory, path).toPath().normalize().toString();
	}

	/** Whether the two paths name the same file; case is ignored on Windows. */
	public static boolean pathsEqual(String path1, String path2) {
		if (path1 == null || path2 == null) {
			return path1 == path2;
		}
		String p1 = normalize(path1);
		String p2 = normalize(path2);
		return File.separatorChar == '\\' ? p1.equalsIgnoreCase(p2) : p1.equals(p2);
	}

	private static String normalize(String path) {
		try {
			return Paths.get(path).toAbsolutePath().normalize().toString();
		} catch (InvalidPathException ex) {
			return path;
		}
	}

	/** The string without the given character at its end, however many times it is there. */
	public static String removeTrailingChars(String s, char c) {
		if (s == null) {
			return null;
		}
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == c) {
			end--;
		}
		return s.substring(0, end);
	}

	/** How often the character occurs in the string. */
	public static int countCharacters(String s, char c) {
		int count = 0;
		for (int i = 0; s != null && i < s.length(); i++) {
			if (s.charAt(i) == c) {
				count++;
			}
		}
		return count;
	}

	/** The number in the string, or 0 when it holds none. */
	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException | NullPointerException ex) {
			return 0.0;
		}
	}

	/** The integer in the string, or 0 when it holds none. */
	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	/** The integer in the string, or the default when it holds none. */
	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException | NullPointerException ex) {
			return defaultValue;
		}
	}

	/** true or false (ignoring case) from the string, else the default. */
	public static boolean parseBoolean(String s, boolean defaultValue) {
		if (s != null && s.trim().equalsIgnoreCase("true")) {
			return true;
		}
		if (s != null && s.trim().equalsIgnoreCase("false")) {
			return false;
		}
		return defaultValue;
	}

	/** Shows an error message, or prints it on standard error without a display. */
	public static void postError(Component parent, String message) {
		post(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/** Shows a warning message, or prints it on standard error without a display. */
	public static void postWarning(Component parent, String message) {
		post(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	private static void post(Component parent, String message, String title, int type) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + message);
		} else {
			JOptionPane.showMessageDialog(parent, message, title, type);
		}
	}

	/** The version stamp of this software; its first entry is the version. */
	public static String[] getVersionStamp() {
		return new String[] {VERSION};
	}
}
