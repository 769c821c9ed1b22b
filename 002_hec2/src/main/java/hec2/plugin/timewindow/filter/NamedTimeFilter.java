package hec2.plugin.timewindow.filter;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;

import org.jdom.Element;

/**
 * A named time filter that saves itself as XML. The saved element names the concrete class in
 * its Class attribute, so a loader can make it again through the public no-argument constructor
 * that every subclass must have.
 */
public abstract class NamedTimeFilter extends NamedType implements TimeFilter {

	private static final long serialVersionUID = 1L;

	private static final String CLASS_ATTR = "Class";
	private static final String NAME_ATTR = "Name";

	protected NamedTimeFilter() {
	}

	@Override
	public abstract HecTime apply(HecTime t);

	/**
	 * Writes the Class attribute and, when there is one, the Name. Subclasses add their settings.
	 */
	public void saveData(Element el) {
		el.setAttribute(CLASS_ATTR, getClass().getName());
		if (getName() != null && !getName().isEmpty()) {
			el.setAttribute(NAME_ATTR, getName());
		}
	}

	/** Reads the Name; a missing Name gives "". */
	public void loadData(Element el) {
		String name = el.getAttributeValue(NAME_ATTR);
		setName(name == null ? "" : name);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/** A copy of the time, or null for null. */
	protected static HecTime copy(HecTime t) {
		return t == null ? null : (HecTime) t.clone();
	}
}
