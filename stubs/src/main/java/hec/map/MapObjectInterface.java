package hec.map;

import java.io.IOException;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a map object whose data is
 * loaded when it is shown and dropped when it is not.
 */
public interface MapObjectInterface extends MapObject {

	void load() throws IOException;

	void unload();
}
