package com.ixnebex.model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's project locations, kept in the user preferences node {@value #NODE} as
 * {@code Count}, {@code Name<i>} and {@code Directory<i>} in the order they were added. Besides
 * them there is the default location: the user's home directory.
 */
public class ProjectLocations {

	/** The path of the preferences node of the project locations, under the user root. */
	static final String NODE = "com/ixnebex/model/ProjectLocations";

	/** The name of the default location. */
	public static final String DEFAULT_NAME = "Default";

	private static final Logger LOGGER = Logger.getLogger(ProjectLocations.class.getName());

	private ProjectLocations() {
	}

	/**
	 * @param includeDefault true to put the default location (the user's home directory) first,
	 *            unless it is one of the user's locations
	 * @return the project locations, read from the preferences
	 */
	public static synchronized List<ProjectLocation> getProjectLocations(boolean includeDefault) {
		Preferences node = Preferences.userRoot().node(NODE);
		List<ProjectLocation> locations = new ArrayList<>();
		int count = node.getInt("Count", 0);
		for (int i = 0; i < count; i++) {
			String directory = node.get("Directory" + i, null);
			if (directory != null) {
				locations.add(new ProjectLocation(node.get("Name" + i, directory), directory));
			}
		}
		ProjectLocation home = new ProjectLocation(DEFAULT_NAME, System.getProperty("user.home"));
		if (includeDefault && !locations.contains(home)) {
			locations.add(0, home);
		}
		return locations;
	}

	/**
	 * Adds a location to the user's locations and writes them out.
	 * @return false when a location with that directory is there already, or the preferences
	 *         cannot be written
	 */
	public static synchronized boolean addProjectLocation(ProjectLocation location) {
		List<ProjectLocation> locations = getProjectLocations(false);
		if (locations.contains(location)) {
			return false;
		}
		int i = locations.size();
		Preferences node = Preferences.userRoot().node(NODE);
		node.put("Name" + i, location.getName());
		node.put("Directory" + i, location.getDirectory());
		node.putInt("Count", i + 1);
		try {
			node.flush();
			return true;
		} catch (BackingStoreException e) {
			LOGGER.log(Level.WARNING, "addProjectLocation:cannot write " + NODE, e);
			return false;
		}
	}
}
