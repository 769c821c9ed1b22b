package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Stand-in for the maker's time-series record (hec.io, served nowhere): values at times counted
 * in minutes from 1970-01-01T00:00 (the unit of HecTime.value()), with the record's name,
 * parameter and units. The times are either listed in {@link #times} or, when that is null,
 * regular: the start time plus {@link #interval} minutes per value.
 */
public class TimeSeriesContainer implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/** The record's full name (a DSS path). */
	public String fullName = "";
	public String parameter = "";
	public String units = "";
	/** The data type, such as INST-VAL or PER-AVER. */
	public String type = "";
	/** The time of each value in minutes from 1970, or null for a regular series. */
	public int[] times;
	public double[] values;
	public int numberValues;
	/** Minutes between values of a regular series. */
	public int interval;
	/** Decimal places of the values, -1 when not known. */
	public int precision = -1;
	/** The time of the first value in minutes from 1970. */
	public int startTime;

	public TimeSeriesContainer() {
	}

	/** Sets the time of the first value of a regular series. */
	public void setStartTime(HecTime start) {
		startTime = start.value();
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNumberValues() {
		return numberValues;
	}

	public String getFullName() {
		return fullName;
	}

	/** The time of value i in minutes from 1970, from {@link #times} or from the interval. */
	public int getTime(int i) {
		return times != null ? times[i] : startTime + i * interval;
	}

	/** A copy whose time and value arrays are copies. */
	@Override
	public TimeSeriesContainer clone() {
		try {
			TimeSeriesContainer c = (TimeSeriesContainer) super.clone();
			c.times = times == null ? null : times.clone();
			c.values = values == null ? null : values.clone();
			return c;
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
