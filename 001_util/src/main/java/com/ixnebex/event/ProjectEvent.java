package com.ixnebex.event;

import java.util.EventObject;

import com.ixnebex.model.Project;

/**
 * A project event: the project that was opened, loaded, saved or closed.
 */
public class ProjectEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ProjectEvent(Project project) {
		super(project);
	}

	public Project getProject() {
		return (Project) getSource();
	}
}
