/*
 * Walks File > New Project through the UI. The test opens the New Project dialog from the first
 * File menu item. It uses the ... button of the location selector to make a location named Studies
 * under a temporary directory, then selects it. It names the project Flood Study and clicks OK. It
 * then checks that the current project is a StudyProject at Studies/Flood Study/Flood Study.prj
 * and that it can be saved, closed and reopened. Last, it checks that the stored project locations
 * keep the name Studies. Dialogs are found by title with await, and buttons and fields by their
 * text or order through find.
 */
package hec2.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectLocation;
import com.ixnebex.model.ProjectLocations;
import hec2.client.h;
import hec2.watershed.model.StudyProject;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** File &gt; New Project: a project location made with "...", chosen, and a project made in it. */
class NewProjectLocationTest {

	/**
	 * invokeAndWait returns only after the call ran, so get returns at once; that is why clicks
	 * that open dialogs use invokeLater instead of this helper.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/** @return the components of the type inside the container, in layout order */
	private static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			// Each component's own descendants follow it, giving depth-first, parent-first order;
			// field indexes below rely on this order.
			found.addAll(find((Container) c, type));
		}
		return found;
	}

	private static AbstractButton button(Container container, String text) {
		// The first button with exactly this text; orElseThrow throws NoSuchElementException when
		// there is none.
		return find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	/** Waits for a dialog with the title to show. */
	private static JDialog await(String title) throws Exception {
		// Up to 100 looks, 100 ms apart, so about 10 s before the AssertionError.
		for (int i = 0; i < 100; i++) {
			JDialog dialog = onEdt(() -> (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog
					&& w.isShowing() && title.equals(((JDialog) w).getTitle())).findFirst().orElse(null));
			if (dialog != null) {
				return dialog;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The current project closes first, then every window is disposed, so the next test
			// finds no leftover dialogs.
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	@Timeout(60)
	void createsProjectInNewLocation(@TempDir Path dir) throws Exception {
		new h(new String[0]).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		String studies = dir.resolve("Studies").toString();
		// Item 0 must carry the File/NewProject command; the assertion fails if the menu order
		// changes.
		JMenuItem newProject = frame.getFileMenu().getItem(0);
		assertEquals("File/NewProject", newProject.getActionCommand());
		// Queued rather than waited for, so the test can go on to await the dialog the click
		// opens.
		EventQueue.invokeLater(newProject::doClick);
		JDialog dialog = await("New Project");
		ProjectLocationsSelectorPanel panel = find(dialog, ProjectLocationsSelectorPanel.class).get(0);
		EventQueue.invokeLater(button(panel, "...")::doClick);
		JDialog create = await("New Project Location");
		EventQueue.invokeAndWait(() -> {
			List<JTextField> fields = find(create, JTextField.class);
			AbstractButton browse = button(create, "...");
			// The browse button's vertical centre must be within 1 pixel of the second text
			// field's centre; fields 0 and 1 are taken as name and directory.
			assertEquals(fields.get(1).getY() + fields.get(1).getHeight() / 2, browse.getY() + browse.getHeight() / 2, 1, "on the Directory row");
			fields.get(0).setText("Studies");
			fields.get(1).setText(studies);
			button(create, "OK").doClick();
		});
		EventQueue.invokeAndWait(() -> {
			// The location passed has an empty name, yet the getName check expects Studies, so the
			// test relies on the panel matching stored locations by directory.
			panel.setSelectedProjectLocation(new ProjectLocation("", studies));
			assertEquals("Studies", panel.getSelectedProjectLocation().getName());
			find(dialog, JTextField.class).get(0).setText("Flood Study");
			button(dialog, "OK").doClick();
		});
		assertFalse(onEdt(dialog::isShowing));
		assertInstanceOf(StudyProject.class, Project.getCurrentProject());
		// The project is expected in a folder named after it inside the location, with a .prj file
		// of the same name.
		File prj = new File(studies, "Flood Study" + File.separator + "Flood Study.prj");
		assertEquals(prj.getPath(), Project.getCurrentProject().getProjectFile());
		// Save, close and reopen all run in one event-thread call; true means openProject returned
		// a project for the file just saved.
		assertTrue(onEdt(() -> {
			Project.getCurrentProject().save();
			Project.getCurrentProject().close();
			return frame.openProject(prj.getPath()) != null;
		}));
		assertEquals("Flood Study", Project.getCurrentProject().getName());
		// indexOf with an empty-named location finds the stored entry by the same directory
		// matching, and that entry's name must be Studies; indexOf gives -1 and get throws if it
		// is missing.
		List<ProjectLocation> kept = ProjectLocations.getProjectLocations(false);
		assertEquals("Studies", kept.get(kept.indexOf(new ProjectLocation("", studies))).getName());
	}
}
