package hec2.plugin.timewindow.filter;

import hec.heclib.util.HecTime;

/**
 * A filter that leaves the time unchanged.
 */
public class NoOpTimeFilter extends NamedTimeFilter {

	private static final long serialVersionUID = 1L;

	public NoOpTimeFilter() {
	}

	/** A copy of the time, so the result never shares the caller's HecTime. */
	@Override
	public HecTime apply(HecTime t) {
		return copy(t);
	}

	@Override
	public String toString() {
		return "No change";
	}
}
