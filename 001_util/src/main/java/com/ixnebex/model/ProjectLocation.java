package com.ixnebex.model;

import java.io.File;

/**
 * A project location: a named directory in which new projects are made. Two locations are the
 * same location when they have the same directory (whatever their names); a location shows as
 * its name.
 */
public class ProjectLocation {

	private final String _name;
	private final String _directory;

	/**
	 * @param name the name the user gave the location
	 * @param directory the directory, kept as an absolute path
	 */
	public ProjectLocation(String name, String directory) {
		_name = name;
		_directory = new File(directory).getAbsolutePath();
	}

	public String getName() {
		return _name;
	}

	/**
	 * @return the absolute path of the location's directory
	 */
	public String getDirectory() {
		return _directory;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ProjectLocation && _directory.equals(((ProjectLocation) obj)._directory);
	}

	@Override
	public int hashCode() {
		return _directory.hashCode();
	}

	@Override
	public String toString() {
		return _name;
	}
}
