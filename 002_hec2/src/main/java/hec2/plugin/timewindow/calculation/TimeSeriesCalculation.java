package hec2.plugin.timewindow.calculation;

import hec.io.TimeSeriesContainer;

/**
 * A calculation made on a time series. It does not extend {@link Calculation}: its clone may
 * throw CloneNotSupportedException, which Calculation's clone does not allow. A class that is
 * both, like {@link DefaultCalculation}, declares a clone without the exception.
 * @param <R> the result
 * @param <W> what it is calculated from
 */
public interface TimeSeriesCalculation<R, W> extends Cloneable {

	R calculate(W w);

	/** @return the series the calculation is made on, or null */
	TimeSeriesContainer getTimeSeriesContainer();

	void setTimeSeriesContainer(TimeSeriesContainer tsc);

	Object clone() throws CloneNotSupportedException;
}
