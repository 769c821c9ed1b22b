/*
 * Builds a study project with a stream alignment of two reaches and starts h on it. It checks that
 * the enabled Edit menu action shows the alias editor. A second editor, whose askAliasName returns
 * a preset answer instead of asking, is then filled from the project and used to add three
 * aliases, remove one and press Apply. After reopening through the frame, the alias manager must
 * map each reach to its remaining alias and resolve aliases back to reach names. A failed save
 * must leave it modified.
 */
package hec2.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec2.client.h;
import hec2.model.StreamAlignAliasManager;
import hec2.watershed.model.StudyProject;
import java.awt.*;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import rma.swing.ButtonCmdPanel;

/** The stream alignment alias editor: opened from the Edit menu, aliases edited through its actions, applied, found again. */
class StreamAlignAliasEditorTest {

	/**
	 * Runs the call on the event dispatch thread and waits; an exception thrown there reaches the
	 * test thread from task.get.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	private static Stream<Component> all(Container c) {
		// Streams the container itself and all of its descendants, leaves included, so the tree
		// and the Apply button can be found at any depth.
		return Stream.concat(Stream.of(c), Arrays.stream(c.getComponents()).flatMap(k -> k instanceof Container ? all((Container) k) : Stream.of(k)));
	}

	private static List<String> rows(JTree tree) {
		// Only visible rows count, so collapsed nodes are missing; the assertions expect the tree
		// open down to aliases, e.g. Streams, Upper, U1, Lower, L2.
		return IntStream.range(0, tree.getRowCount()).mapToObj(i -> tree.getPathForRow(i).getLastPathComponent().toString()).toList();
	}

	/**
	 * A straight two-point reach 1000 units long at northing 0, starting at easting e; Upper (e =
	 * 0) spans 0 to 1000 and Lower (e = 1000) spans 1000 to 2000.
	 */
	private static StreamElement reach(String name, int index, double e) {
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addAll(Arrays.asList(new WorldPt(e, 0), new WorldPt(e + 1000, 0)));
		return new StreamElement(name, index, line);
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void aliasesAddedAndRemovedAreAppliedAndFoundAfterReopening(@TempDir Path dir) throws Exception {
		Project made = Project.createProject(dir.toString(), "Creek", StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		streams.addReach(reach("Upper", 0, 0));
		streams.addReach(reach("Lower", 1, 1000));
		made.addManager(streams, "Streams.sa");
		assertTrue(made.save());
		made.close();
		new h(new String[] {made.getProjectFile()}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		Action open = onEdt(() -> Arrays.stream(frame.getEditMenu().getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> ((JMenuItem) c).getAction()).filter(a -> a != null && "Edit/StreamAlignAliases".equals(
						a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow());
		assertTrue(open.isEnabled());
		EventQueue.invokeAndWait(() -> open.actionPerformed(null));
		assertTrue(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof StreamAlignAliasEditor && w.isShowing())));

		String[] answer = new String[1];
		// The override returns answer[0], which the loop sets before each addAliasAction, so no
		// name prompt is shown. The array lets the anonymous class see values assigned later.
		StreamAlignAliasEditor editor = onEdt(() -> new StreamAlignAliasEditor(frame) {
			@Override protected String askAliasName(String reachName) { return answer[0]; }
		});
		EventQueue.invokeAndWait(() -> {
			// fillForm must succeed on the current project before the tree is searched.
			assertTrue(editor.fillForm(Project.getCurrentProject()));
			JTree tree = (JTree) all(editor).filter(c -> c instanceof JTree).findFirst().orElseThrow();
			for (String[] add : new String[][] {{"Upper", "U1"}, {"Lower", "L1"}, {"Lower", "L2"}}) {
				// Row indexes shift as aliases are added under reaches, so the reach row is looked
				// up by name again before each add; the selected reach gets the alias.
				tree.setSelectionRow(rows(tree).indexOf(add[0]));
				answer[0] = add[1];
				editor.addAliasAction();
			}
			// Removing L1 leaves Lower with L2 alone.
			tree.setSelectionRow(rows(tree).indexOf("L1"));
			editor.removeAliasAction();
			assertEquals(List.of("Streams", "Upper", "U1", "Lower", "L2"), rows(tree));
			// Every button labelled Apply inside a ButtonCmdPanel is clicked. The project is
			// closed in the same event task, after the changes have been applied.
			all(editor).filter(c -> c instanceof ButtonCmdPanel).flatMap(c -> all((Container) c))
					.filter(c -> c instanceof AbstractButton && "Apply".equals(((AbstractButton) c).getText()))
					.forEach(c -> ((AbstractButton) c).doClick());
			Project.getCurrentProject().close();
		});

		Project reopened = onEdt(() -> frame.openProject(made.getProjectFile()));
		StreamAlignAliasManager aliases = (StreamAlignAliasManager) reopened.getManagerListForType(StreamAlignAliasManager.class).get(0);
		assertEquals(Map.of("Upper", List.of("U1"), "Lower", List.of("L2")), aliases.getReachAliasesFor("Streams"));
		StreamAlignmentContainer alignment = (StreamAlignmentContainer) reopened.getManagerListForType(
				StreamAlignmentContainer.class).get(0);
		assertEquals("Lower", aliases.getReachNameForAlias(alignment, "L2"));
		assertEquals("Upper", aliases.getReachNameForAlias(alignment, "U1"));
		// A name that is not a stored alias, such as the removed L1, comes back unchanged.
		assertEquals("L1", aliases.getReachNameForAlias(alignment, "L1"));
		// a failed save is reported and the aliases stay modified
		aliases.setReachAliasesFor("Streams", Map.of());
		// The target path lies beneath the project file's path, so the write cannot succeed and
		// saveData must return false.
		assertFalse(aliases.saveData(new RmaFile(made.getProjectFile() + "/cannot.sam")));
		assertTrue(aliases.isModified());
	}
}
