package hec.map;

import java.io.File;

import com.ixnebex.model.Project;

import hec.map.aishape.AiShapeMap;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): makes the map object for a
 * map file by its extension. A relative path is taken in the project's directory.
 */
public final class MapObjectFactory {

	private MapObjectFactory() {
	}

	/**
	 * @return an (unloaded) AiShapeMap for a .shp file, named after the file; null for other files
	 */
	public static Object newMapObject(Project project, String path) {
		if (path == null || !path.toLowerCase().endsWith(".shp")) {
			return null;
		}
		File file = new File(path);
		if (!file.isAbsolute() && project != null && project.getProjectDirectory() != null) {
			file = new File(project.getProjectDirectory(), path);
		}
		String name = file.getName();
		MapIdentifier id = new MapIdentifier();
		id.setName(name.substring(0, name.length() - 4));
		id.setPath(file.getAbsolutePath());
		id.setMapShown(true);
		return new AiShapeMap(id);
	}
}
