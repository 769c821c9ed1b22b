package hec.map;

import java.io.File;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): names a map layer of a project
 * by its name and file path, with whether it shows a manager and whether it is shown.
 */
public class MapIdentifier {

	private String _name;
	private String _path;
	private boolean _isManager;
	private boolean _mapShown;

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getPath() {
		return _path;
	}

	public void setPath(String path) {
		_path = path;
	}

	public boolean isManager() {
		return _isManager;
	}

	public void setIsManager(boolean isManager) {
		_isManager = isManager;
	}

	public boolean isMapShown() {
		return _mapShown;
	}

	public void setMapShown(boolean shown) {
		_mapShown = shown;
	}

	/** The file at the path, or null without a path. */
	public File getFile() {
		return _path == null ? null : new File(_path);
	}

	/** Copies the other identifier's values; null leaves this one as it is. */
	public void setIdentifier(MapIdentifier other) {
		if (other == null) {
			return;
		}
		_name = other._name;
		_path = other._path;
		_isManager = other._isManager;
		_mapShown = other._mapShown;
	}

	@Override
	public String toString() {
		return _name;
	}
}
