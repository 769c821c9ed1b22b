package hec.heclib.util;

import java.io.Serializable;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's date-time type (hec.heclib.util, served nowhere): a wall-clock date and
 * time, held in milliseconds from 1970-01-01T00:00 and undefined until it is set.
 * <p>
 * The int argument of {@link #setTimeInMillis(long, int)}, {@link #getTimeInMillis(int)} and
 * {@link #getXMLDateTime(int)} is the offset, in minutes east of UTC, of the zone the wall time is
 * read in: with 0 the milliseconds are the wall time itself. {@link #value()} and
 * {@link #set(int)} count whole minutes from 1970 (or seconds for {@link #SECOND_GRANULARITY}),
 * the unit of the times of a hec.io.TimeSeriesContainer.
 */
public class HecTime implements Comparable<HecTime>, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/** value() and set(int) count minutes; the default. */
	public static final int MINUTE_GRANULARITY = 1;
	/** value() and set(int) count seconds. */
	public static final int SECOND_GRANULARITY = 10;

	private static final long UNDEFINED = Long.MIN_VALUE;
	private static final int UNDEFINED_VALUE = Integer.MIN_VALUE;
	private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
			"SEP", "OCT", "NOV", "DEC"};
	/** 2020-01-31T06:30[:15[.250]][Z|+01:00], the T also as a space; a date alone. */
	private static final Pattern ISO = Pattern.compile(
			"(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,3})\\d*)?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");
	/** 31Jan2020 0630, 31JAN2020, 06:30, 31 Jan 2020 24:00; a date alone. */
	private static final Pattern DSS = Pattern.compile(
			"(\\d{1,2})\\s*([A-Za-z]{3})\\s*(\\d{4})(?:\\s*,?\\s*(\\d{1,2}):?(\\d{2})(?::(\\d{2}))?)?");

	private long _millis = UNDEFINED;
	private int _granularity = MINUTE_GRANULARITY;

	public HecTime() {
	}

	/**
	 * @param granularity MINUTE_GRANULARITY or SECOND_GRANULARITY, the unit of value()
	 */
	public HecTime(int granularity) {
		_granularity = granularity;
	}

	/** A time parsed from the text as by {@link #set(String)}; undefined when it cannot be read. */
	public HecTime(String dateTime) {
		set(dateTime);
	}

	public HecTime(HecTime other) {
		set(other);
	}

	public boolean isDefined() {
		return _millis != UNDEFINED;
	}

	/**
	 * Sets the time from XML date-time text (2020-01-31T06:30:00, any zone suffix is ignored),
	 * "2020-01-31 06:30", or day-month-year text such as "31Jan2020 0630" or "31JAN2020, 24:00".
	 * A time of 24:00 is midnight at the end of the day.
	 *
	 * @return 0 when the text was read; -1 when it was not, and the time is then undefined.
	 */
	public int set(String dateTime) {
		_millis = UNDEFINED;
		if (dateTime == null) {
			return -1;
		}
		String text = dateTime.trim();
		try {
			Matcher m = ISO.matcher(text);
			if (m.matches()) {
				LocalDate date = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
						Integer.parseInt(m.group(3)));
				setWallTime(date, m.group(4), m.group(5), m.group(6), m.group(7));
				return 0;
			}
			m = DSS.matcher(text);
			if (m.matches()) {
				int month = indexOfMonth(m.group(2));
				if (month < 0) {
					return -1;
				}
				LocalDate date = LocalDate.of(Integer.parseInt(m.group(3)), month + 1, Integer.parseInt(m.group(1)));
				setWallTime(date, m.group(4), m.group(5), m.group(6), null);
				return 0;
			}
		} catch (DateTimeException | NumberFormatException ex) {
			_millis = UNDEFINED;
		}
		return -1;
	}

	private void setWallTime(LocalDate date, String hour, String minute, String second, String fraction) {
		int h = hour == null ? 0 : Integer.parseInt(hour);
		int min = minute == null ? 0 : Integer.parseInt(minute);
		int s = second == null ? 0 : Integer.parseInt(second);
		int ms = fraction == null ? 0 : Integer.parseInt((fraction + "00").substring(0, 3));
		if (h == 24 && min == 0 && s == 0 && ms == 0) {
			date = date.plusDays(1);
			h = 0;
		}
		LocalDateTime t = LocalDateTime.of(date, LocalTime.of(h, min, s, ms * 1_000_000));
		_millis = t.toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	private static int indexOfMonth(String name) {
		String upper = name.toUpperCase(Locale.ROOT);
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].equals(upper)) {
				return i;
			}
		}
		return -1;
	}

	/** Copies the other time (undefined when it is null); the granularity is kept. */
	public void set(HecTime other) {
		_millis = other == null ? UNDEFINED : other._millis;
	}

	/** Sets the time to the given number of minutes (or seconds) from 1970. */
	public void set(int value) {
		_millis = value == UNDEFINED_VALUE ? UNDEFINED : value * unitMillis();
	}

	/** The time in minutes (or seconds) from 1970, or Integer.MIN_VALUE when undefined. */
	public int value() {
		return isDefined() ? (int) Math.floorDiv(_millis, unitMillis()) : UNDEFINED_VALUE;
	}

	private long unitMillis() {
		return _granularity == SECOND_GRANULARITY ? 1000L : 60_000L;
	}

	/** Sets the time to the clock's current UTC time, cut to the granularity. */
	public void setCurrent() {
		set((int) Math.floorDiv(System.currentTimeMillis(), unitMillis()));
	}

	/**
	 * @param millis milliseconds from 1970-01-01T00:00 UTC
	 * @param zoneOffsetMinutes the offset of the zone this wall time is read in
	 */
	public void setTimeInMillis(long millis, int zoneOffsetMinutes) {
		_millis = millis + zoneOffsetMinutes * 60_000L;
	}

	/** Milliseconds from 1970-01-01T00:00 UTC, or Long.MIN_VALUE when undefined. */
	public long getTimeInMillis(int zoneOffsetMinutes) {
		return isDefined() ? _millis - zoneOffsetMinutes * 60_000L : UNDEFINED;
	}

	/**
	 * The wall time as XML date-time text, such as 2020-01-31T06:30:00, followed by the zone
	 * offset (+01:00) when that is not 0; "" when undefined.
	 */
	public String getXMLDateTime(int zoneOffsetMinutes) {
		if (!isDefined()) {
			return "";
		}
		LocalDateTime t = LocalDateTime.ofEpochSecond(Math.floorDiv(_millis, 1000L),
				(int) Math.floorMod(_millis, 1000L) * 1_000_000, ZoneOffset.UTC);
		String text = String.format(Locale.ROOT, "%04d-%02d-%02dT%02d:%02d:%02d", t.getYear(),
				t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
		if (zoneOffsetMinutes != 0) {
			int abs = Math.abs(zoneOffsetMinutes);
			text += String.format(Locale.ROOT, "%s%02d:%02d", zoneOffsetMinutes < 0 ? "-" : "+", abs / 60, abs % 60);
		}
		return text;
	}

	/** Adds minutes (negative to go back); an undefined time stays undefined. */
	public void addMinutes(int minutes) {
		addMillis(minutes * 60_000L);
	}

	/** Adds seconds (negative to go back); an undefined time stays undefined. */
	public void addSeconds(int seconds) {
		addMillis(seconds * 1000L);
	}

	private void addMillis(long millis) {
		if (isDefined()) {
			_millis += millis;
		}
	}

	/** Earlier times first; an undefined time comes before every defined one. */
	@Override
	public int compareTo(HecTime other) {
		return Long.compare(_millis, other._millis);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof HecTime && ((HecTime) obj)._millis == _millis;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(_millis);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The XML date-time text, or "undefined". */
	@Override
	public String toString() {
		return isDefined() ? getXMLDateTime(0) : "undefined";
	}
}
