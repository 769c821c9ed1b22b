package com.ixnebex.event;

/**
 * Told of the life of projects (see Project.addProjectListener).
 */
public interface ProjectListener {

	/** A project was opened or created and is now the current project. */
	void projectOpened(ProjectEvent e);

	/** A project was closed; the current project is now the "no project" one. */
	void projectClosed(ProjectEvent e);

	/** A child project was opened. */
	void childProjectOpened(ProjectEvent e);

	/** A child project was closed. */
	void childProjectClosed(ProjectEvent e);

	/** The opened project has read its project file and holds its managers. */
	void projectLoaded(ProjectEvent e);

	/** The project was saved. */
	void projectSaved(ProjectEvent e);
}
