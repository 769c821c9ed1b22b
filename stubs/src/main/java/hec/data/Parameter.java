package hec.data;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's parameter type (hec.data, served nowhere): a hydrologic parameter
 * named by one of a fixed list of names, whose index is its id.
 */
public class Parameter {

	private static final List<String> NAMES = Arrays.asList("Undefined", "Flow", "Stage", "Elevation",
			"Precipitation", "Storage", "Area", "Length", "Velocity", "Temperature", "Depth", "Volume");

	private final int _id;

	public Parameter(String name) {
		int id = -1;
		for (int i = 0; i < NAMES.size(); i++) {
			if (NAMES.get(i).equalsIgnoreCase(name)) {
				id = i;
			}
		}
		_id = Math.max(id, 0);
	}

	public int getParameterId() {
		return _id;
	}

	/** The name of the parameter with this id, or "Undefined". */
	public static String getParamString(int id) {
		return id >= 0 && id < NAMES.size() ? NAMES.get(id) : NAMES.get(0);
	}
}
