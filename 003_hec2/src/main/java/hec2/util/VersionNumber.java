package hec2.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version such as "3.1" or "3.3.1.12", compared part by part as whole numbers. A part's
 * number is its leading digits ("1 Beta" is 1, a part without digits is 0), and missing trailing
 * parts count as 0, so "3.1", "3.01" and "3.1.0" are equal and "3.10" is greater than "3.9".
 */
public class VersionNumber {

	private final String _versionString;
	/** The parts' digits without leading zeros, with the trailing zero parts dropped. */
	private final List<String> _parts = new ArrayList<String>();

	/**
	 * @param version the version text, kept as given (see getVersionString)
	 */
	public VersionNumber(String version) {
		_versionString = version;
		if (version != null) {
			for (String part : version.trim().split("\\.")) {
				int end = 0;
				while (end < part.length() && Character.isDigit(part.charAt(end))) {
					end++;
				}
				String digits = part.substring(0, end).replaceFirst("^0+", "");
				_parts.add(digits.isEmpty() ? "0" : digits);
			}
		}
		while (!_parts.isEmpty() && "0".equals(_parts.get(_parts.size() - 1))) {
			_parts.remove(_parts.size() - 1);
		}
	}

	/**
	 * @return the version text exactly as given to the constructor
	 */
	public String getVersionString() {
		return _versionString;
	}

	/**
	 * @return negative, 0 or positive as this version is less than, equal to or greater than the other
	 */
	private int compare(VersionNumber other) {
		for (int i = 0; i < Math.max(_parts.size(), other._parts.size()); i++) {
			String a = i < _parts.size() ? _parts.get(i) : "0";
			String b = i < other._parts.size() ? other._parts.get(i) : "0";
			int c = a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	public boolean isGreaterThan(VersionNumber other) {
		return compare(other) > 0;
	}

	public boolean isGreaterThanEqualTo(VersionNumber other) {
		return compare(other) >= 0;
	}

	/**
	 * @return true for a VersionNumber of the same numbers (see the class comment)
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof VersionNumber && _parts.equals(((VersionNumber) obj)._parts);
	}

	@Override
	public int hashCode() {
		return _parts.hashCode();
	}

	@Override
	public String toString() {
		return _versionString;
	}
}
