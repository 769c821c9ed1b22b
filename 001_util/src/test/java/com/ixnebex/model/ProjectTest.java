/*
 * Exercises Project with projects in a temporary directory that hold one StreamAlignmentContainer:
 * saving and reopening, refusing a second open, the closed event, and undo and redo in
 * CommandManager. Each test leaves a project current, and closeProject closes it after each test
 * so that the next test can open a project.
 */
package com.ixnebex.model;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixnebex.commands.AbstractCommand;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectEvent;

import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

/**
 * A project with a stream alignment manager, saved and opened again; the project lock; closing;
 * undo and redo of a command.
 */
class ProjectTest {

	@TempDir
	Path _dir;

	@AfterEach
	void closeProject() {
		Project.getCurrentProject().close();
	}

	/**
	 * en holds easting and northing pairs; (0, 10, 0, 5) gives the points (0, 10) and (0, 5), and
	 * an odd length throws ArrayIndexOutOfBoundsException.
	 */
	private static StreamElement reach(String name, int index, double... en) {
		StreamPolyLine line = new StreamPolyLine();
		for (int i = 0; i < en.length; i += 2) {
			line.pts.add(new WorldPt(en[i], en[i + 1]));
		}
		return new StreamElement(name, index, line);
	}

	/**
	 * Builds, saves and closes a project with two reaches, then returns the path of its project
	 * file so that each test can open it again.
	 */
	private String createStreamProject() {
		Project project = Project.createProject(_dir.toString(), "Study", null);
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		streams.addReach(reach("Upper", 0, 0, 10, 0, 5));
		streams.addReach(reach("Lower", 1, 0, 5, 3, 0, 6, -1));
		project.addManager(streams, "streams.xml");
		// With &&, save runs only when adding the manager marked the project as modified.
		assertTrue(project.isModified() && project.save());
		assertFalse(project.isModified());
		// The project is closed so that the openProject call that follows is not refused.
		project.close();
		return project.getProjectFile();
	}

	@Test
	void savedReachesAreFoundAfterReopening() {
		Project project = Project.openProject(createStreamProject());
		assertSame(project, Project.getCurrentProject());
		List<?> byClass = project.getManagerListForType(StreamAlignmentContainer.class);
		assertEquals(1, byClass.size());
		StreamAlignmentContainer streams = (StreamAlignmentContainer) byClass.get(0);
		assertEquals("Streams", streams.getName());
		// The reaches come back in the order they were saved.
		assertEquals(List.of("Upper", "Lower"), streams.getElementVector().stream().map(StreamElement::getName).toList());
		StreamElement lower = streams.findReach("Lower");
		assertEquals(1, lower.getIndex());
		assertEquals(3, lower.getLine().pts.size());
		assertEquals(6.0, lower.getLine().getLastPt().e, 1e-9);
		// Looking up by the superclass's name gives the same container as looking up by its class.
		assertEquals(List.of(streams), project.getManagerListForType("hec.model.StreamAlignment"));
		assertEquals(1, project.getManagerProxyListForType(StreamAlignment.class).size());
	}

	@Test
	void secondOpenOfLockedProjectIsRefused() {
		String file = createStreamProject();
		Project first = Project.openProject(file);
		// The first project is still open, so the second open returns null and the current project
		// does not change.
		assertNull(Project.openProject(file));
		assertSame(first, Project.getCurrentProject());
	}

	@Test
	void closeFiresProjectClosed() {
		List<Project> closed = new ArrayList<>();
		ProjectListener listener = new ProjectListener() {
			public void projectClosed(ProjectEvent e) { closed.add(e.getProject()); }
			public void projectOpened(ProjectEvent e) {} public void projectLoaded(ProjectEvent e) {} public void projectSaved(ProjectEvent e) {}
			public void childProjectOpened(ProjectEvent e) {} public void childProjectClosed(ProjectEvent e) {}
		};
		Project project = Project.openProject(createStreamProject());
		// The listener is added after the open, so it records only the close, and it is removed in
		// finally so that it does not carry into other tests.
		Project.addProjectListener(listener);
		try {
			project.close();
		} finally {
			Project.removeProjectListener(listener);
		}
		assertEquals(List.of(project), closed);
		assertTrue(Project.getCurrentProject().isNoProject());
		// The project opened here stays current until closeProject runs.
		assertNotNull(Project.openProject(project.getProjectFile()), "a closed project can be opened again");
	}

	/** Adds a number to a list. */
	private static class AddCommand extends AbstractCommand {
		final List<Integer> _list;
		AddCommand(List<Integer> list) { _list = list; }
		/**
		 * Each do appends the list's current size, so two commands give [0, 1]; undo removes the
		 * last entry.
		 */
		public boolean doCommand() { return _list.add(_list.size()); }
		public boolean undoCommand() { _list.remove(_list.size() - 1); return true; }
	}

	@Test
	void commandsAreUndoneAndRedone() {
		CommandManager manager = CommandManager.getCommandManager();
		// History from other tests is cleared so that the undo counts below hold.
		manager.clear();
		List<Integer> list = new ArrayList<>();
		assertTrue(manager.invokeCommand(new AddCommand(list)));
		assertTrue(manager.invokeCommand(new AddCommand(list)));
		assertEquals(List.of(0, 1), list);
		assertTrue(manager.undo());
		assertEquals(List.of(0), list);
		assertTrue(manager.canRedo() && manager.redo());
		assertEquals(List.of(0, 1), list);
		// After the redo, the list is [0, 1]; two undos empty it, and then there is nothing left
		// to undo.
		assertTrue(manager.undo() && manager.undo());
		assertFalse(manager.canUndo() || manager.undo());
		manager.clear();
	}
}
