package hec2.plugin.timewindow.filter;

import hec.heclib.util.HecTime;

/**
 * Changes one time, such as the start or the end of a run time window.
 */
public interface TimeFilter {

	/**
	 * @return the changed time, a new object; the given time is left as it is
	 */
	HecTime apply(HecTime t);
}
