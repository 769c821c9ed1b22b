package hec.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): the map tools that a map
 * object offers while it is shown.
 */
public class MapToolSet {

	private final List<Object> _tools = new ArrayList<>();

	public void addMapTool(Object tool) {
		_tools.add(tool);
	}

	public List<Object> getMapTools() {
		return Collections.unmodifiableList(_tools);
	}
}
