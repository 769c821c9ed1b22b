package rma.util;

/**
 * Stand-in for the maker's utility library (rma.util, served nowhere): the value that marks a
 * number as undefined, and the test for it.
 */
public final class RMAConst {

	/** An int that holds no value. */
	public static final int UNDEF_INT = Integer.MIN_VALUE;

	private RMAConst() {
	}

	/** @return false for {@link #UNDEF_INT}, true for every other value */
	public static boolean isValidValue(int value) {
		return value != UNDEF_INT;
	}
}
