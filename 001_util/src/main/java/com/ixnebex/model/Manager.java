package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

/**
 * A part of a project's data that is kept in its own file: the project lists its managers in its
 * project file and loads each one when it is first needed (see ManagerProxy).
 */
public interface Manager {

	String getName();

	void setName(String name);

	/**
	 * @return the project that holds this manager
	 */
	Project getProject();

	void setProject(Project project);

	/**
	 * @return the file that this manager is read from and saved to
	 */
	RmaFile getFile();

	void setFile(RmaFile file);

	/**
	 * Reads this manager from its file.
	 * @return true when read
	 */
	boolean readData();

	/**
	 * Writes this manager to the file.
	 * @return true when written
	 */
	boolean saveData(RmaFile file);

	boolean isModified();

	void setModified(boolean modified);
}
