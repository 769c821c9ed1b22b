package hec2.plugin.timewindow.calculation;

/**
 * Calculates a result, such as a time, from a value, such as a run time window.
 * @param <R> the result
 * @param <W> what it is calculated from
 */
public interface Calculation<R, W> extends Cloneable {

	R calculate(W w);

	/** A copy that shares no changeable state with this one. */
	Object clone();
}
