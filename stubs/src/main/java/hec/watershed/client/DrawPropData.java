package hec.watershed.client;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's watershed client (hec.watershed.client, served nowhere): the drawing
 * properties of one kind of study object (its colour, and the width of its lines or the size of
 * its marks), which the study properties editor edits and stores; and the current properties of
 * each kind, with which the study map draws.
 */
public interface DrawPropData {

	Color getColor();

	void setColor(Color color);

	/** @return the width (pixels) of the kind's lines, or the size of its marks */
	int getSize();

	void setSize(int size);

	/** Stores the properties where their supplier keeps them. */
	void save();

	/**
	 * Makes the data the current properties of the kind, with which the study map draws it.
	 * @param kind one of the *DrawPropData interfaces
	 */
	static void setCurrent(Class<? extends DrawPropData> kind, DrawPropData data) {
		Current.DATA.put(kind, data);
	}

	/** @return the current properties of the kind, or null when it has none (or kind is null) */
	static DrawPropData getCurrent(Class<?> kind) {
		return kind == null ? null : Current.DATA.get(kind);
	}

	/** Holds the current properties of each kind. */
	final class Current {
		private static final Map<Class<?>, DrawPropData> DATA = new ConcurrentHashMap<>();

		private Current() {
		}
	}
}
