package hec2.plugin.timewindow.filter;

import com.ixnebex.util.XMLUtilities;

import hec.heclib.util.HecTime;

import org.jdom.Element;

/**
 * A filter that moves the time by a signed offset of days, hours, minutes and seconds. Each part
 * may be negative; the offset is their sum.
 */
public class RelativeTimeFilter extends NamedTimeFilter {

	private static final long serialVersionUID = 1L;

	private static final String DAYS = "Days";
	private static final String HOURS = "Hours";
	private static final String MINUTES = "Minutes";
	private static final String SECONDS = "Seconds";

	private int _days;
	private int _hours;
	private int _minutes;
	private int _seconds;

	/** A zero offset. */
	public RelativeTimeFilter() {
	}

	public RelativeTimeFilter(int days, int hours, int minutes, int seconds) {
		_days = days;
		_hours = hours;
		_minutes = minutes;
		_seconds = seconds;
	}

	/** A copy of the time moved by the offset; an undefined time stays undefined. */
	@Override
	public HecTime apply(HecTime t) {
		HecTime moved = copy(t);
		if (moved != null) {
			moved.addMinutes(_days * 1440 + _hours * 60 + _minutes);
			moved.addSeconds(_seconds);
		}
		return moved;
	}

	/** Adds the Days, Hours, Minutes and Seconds attributes. */
	@Override
	public void saveData(Element el) {
		super.saveData(el);
		el.setAttribute(DAYS, Integer.toString(_days));
		el.setAttribute(HOURS, Integer.toString(_hours));
		el.setAttribute(MINUTES, Integer.toString(_minutes));
		el.setAttribute(SECONDS, Integer.toString(_seconds));
	}

	/** A missing or unreadable part is 0. */
	@Override
	public void loadData(Element el) {
		super.loadData(el);
		_days = XMLUtilities.getAttributeValueAsInt(el, DAYS, 0);
		_hours = XMLUtilities.getAttributeValueAsInt(el, HOURS, 0);
		_minutes = XMLUtilities.getAttributeValueAsInt(el, MINUTES, 0);
		_seconds = XMLUtilities.getAttributeValueAsInt(el, SECONDS, 0);
	}

	public int getDays() {
		return _days;
	}

	public void setDays(int days) {
		_days = days;
	}

	public int getHours() {
		return _hours;
	}

	public void setHours(int hours) {
		_hours = hours;
	}

	public int getMinutes() {
		return _minutes;
	}

	public void setMinutes(int minutes) {
		_minutes = minutes;
	}

	public int getSeconds() {
		return _seconds;
	}

	public void setSeconds(int seconds) {
		_seconds = seconds;
	}

	/** Such as "+1d 6h 0m 0s" or "-0d 2h 0m 0s". */
	@Override
	public String toString() {
		long total = ((_days * 24L + _hours) * 60L + _minutes) * 60L + _seconds;
		long abs = Math.abs(total);
		return String.format("%s%dd %dh %dm %ds", total < 0 ? "-" : "+", abs / 86400, abs % 86400 / 3600,
				abs % 3600 / 60, abs % 60);
	}
}
