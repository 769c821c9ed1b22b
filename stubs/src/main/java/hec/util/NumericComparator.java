package hec.util;

import java.util.Comparator;

/**
 * Stand-in for the maker's utilities (hec.util, served nowhere): orders table values by their
 * number (numbers, or text holding a number) rather than by their text, so 99 comes before 100.
 * Values that hold no number come after the numbers, in text order; null comes last.
 */
public class NumericComparator implements Comparator<Object> {

	public NumericComparator() {
	}

	@Override
	public int compare(Object o1, Object o2) {
		Double d1 = toNumber(o1);
		Double d2 = toNumber(o2);
		if (d1 != null && d2 != null) {
			return Double.compare(d1, d2);
		}
		if (d1 != null || d2 != null) {
			return d1 != null ? -1 : 1;
		}
		if (o1 == null || o2 == null) {
			return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
		}
		return o1.toString().compareTo(o2.toString());
	}

	private static Double toNumber(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		if (o == null) {
			return null;
		}
		try {
			return Double.valueOf(o.toString().trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
