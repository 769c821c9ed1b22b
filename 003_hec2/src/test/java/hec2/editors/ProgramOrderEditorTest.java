/*
 * Drives the program order editor end to end on the Swing event thread. It creates a study
 * project, starts h on its file and opens the editor through the Edit menu action. It then names
 * and adds an order, adds, moves and removes programs, and deletes an order by clicking the
 * editor's buttons, checking the table text after each step. A listener added to the order manager
 * vetoes the first delete request only. After OK the manager must hold just the new order, and the
 * saved, closed and reopened project must read that same order back, also on a second readData.
 */
package hec2.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;
import hec2.client.h;
import hec2.model.ProgramOrder;
import hec2.model.ProgramOrderItem;
import hec2.model.ProgramOrderListener;
import hec2.model.ProgramOrderManager;
import hec2.util.Hec2I18n;
import hec2.watershed.model.StudyProject;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edits program orders through Edit > Program Orders..., saves and reopens the project. */
class ProgramOrderEditorTest {

	/**
	 * Runs the call on the event dispatch thread and blocks until it ends; task.get rethrows
	 * anything the call threw inside an ExecutionException, so an assertion failing on the event
	 * thread still fails the test.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/**
	 * Depth-first search, a parent before its descendants; a matching container is still searched,
	 * so matches nested inside matches are found as well.
	 */
	private static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			found.addAll(type.isInstance(child) ? List.of(type.cast(child)) : List.of());
			found.addAll(child instanceof Container ? find((Container) child, type) : List.of());
		}
		return found;
	}

	/**
	 * Polls up to 100 times with 50 ms pauses, about five seconds, checking Window.getWindows on
	 * the event thread each time; windows opened from calls queued with invokeLater need this
	 * wait.
	 */
	private static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 100; i++) {
			T w = onEdt(() -> Arrays.stream(Window.getWindows()).filter(x -> type.isInstance(x) && x.isShowing())
					.map(type::cast).findFirst().orElse(null));
			if (w != null) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/** Clicks the editor's button (a Hec2I18n key) or the command panel button (its label). */
	private static void click(Container c, String key) throws Exception {
		// A key containing a dot is looked up through Hec2I18n to get its label; any other string,
		// such as "OK", is taken as the label itself. The first button with that exact text is
		// found on the event thread, orElseThrow fails the test when none matches, and doClick
		// then runs on the calling thread.
		String text = key.contains(".") ? Hec2I18n.getI18n(key).getText() : key;
		onEdt(() -> find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.orElseThrow()).doClick();
	}

	/** Clicks Add Program and picks the program in the dialog. */
	private static void addProgram(ProgramOrderEditor editor, String program) throws Exception {
		// Queued with invokeLater so this thread is not held while the action shows the selection
		// dialog; showing then polls until the dialog is up before the combo is set.
		EventQueue.invokeLater(() -> editor.addItemAction());
		SelectProgramOrderItemDialog dialog = showing(SelectProgramOrderItemDialog.class);
		EventQueue.invokeAndWait(() -> SelectProgramOrderItemDialog.getItemCombo(dialog)
				.setSelectedItem(ProgramOrderItem.getProgramOrderItem(program)));
		click(dialog, "OK");
		// An empty invokeAndWait returns only after the events queued before it, such as the
		// dialog closing and the table refresh, have run.
		EventQueue.invokeAndWait(() -> { });
	}

	/** The table rows as "order:program" ("order:" for a spacer row). */
	private static String rows(ProgramOrderEditor editor) throws Exception {
		// Column 0 holds the order name only on an order's first row and is empty below it, and
		// every order ends with a row whose two cells are empty. The default order therefore reads
		// "Default:HMS", ":ResSim", ":RAS", ":", four rows in all.
		return onEdt(() -> {
			StringBuilder s = new StringBuilder();
			for (int r = 0; r < ProgramOrderEditor.getTable(editor).getRowCount(); r++) {
				Object program = ProgramOrderEditor.getTable(editor).getCell(r, 1);
				s.append(ProgramOrderEditor.getTable(editor).getCell(r, 0)).append(':').append(program == null ? "" : program).append(' ');
			}
			return s.toString().trim();
		});
	}

	/**
	 * Selects exactly one row, since the interval starts and ends at the same index.
	 */
	private static void select(ProgramOrderEditor editor, int row) throws Exception {
		EventQueue.invokeAndWait(() -> ProgramOrderEditor.getTable(editor).setRowSelectionInterval(row, row));
	}

	private static String names(ProgramOrderManager manager) {
		// Each order is written as its name joined to the string form of its program list, which
		// the assertions expect as "Flood[HMS]".
		return manager.getProgramOrderList().stream().map(o -> o.getName() + o.getPrograms()).collect(Collectors.joining(" "));
	}

	/**
	 * Closes the current project and disposes every window on the event thread, so no frame or
	 * dialog is left open for the next test.
	 */
	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void editsSavesAndReopensProgramOrders(@TempDir Path dir) throws Exception {
		// The project is made and closed first, and its file path is the one argument given to h
		// before start, so the client opens it from disk.
		Project made = Project.createProject(dir.toString(), "Study", StudyProject.class.getName());
		made.close();
		new h(new String[] {made.getProjectFile()}).start();
		// The menu entry is found by its action command, not its label, so the lookup does not
		// depend on translated text; menu components without an action are skipped.
		Action menu = onEdt(() -> Arrays.stream(Browser.getBrowserFrame().getEditMenu().getMenuComponents())
				.filter(c -> c instanceof JMenuItem).map(c -> ((JMenuItem) c).getAction())
				.filter(a -> a != null && "Edit/ProgramOrders".equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow());
		EventQueue.invokeAndWait(() -> menu.actionPerformed(null));
		ProgramOrderEditor editor = showing(ProgramOrderEditor.class);
		assertEquals("Default:HMS :ResSim :RAS :", rows(editor));

		// The first text field in the content pane takes the order name; New Order then creates
		// "Flood" from it.
		EventQueue.invokeAndWait(() -> find(editor.getContentPane(), JTextField.class).get(0).setText("Flood"));
		click(editor, "ProgramOrderEditor.Button.NewOrder");
		addProgram(editor, "Supplemental");
		addProgram(editor, "HMS");
		assertEquals("Default:HMS :ResSim :RAS : Flood:Supplemental :HMS :", rows(editor));
		// HMS, the row just added, is selected here, and the test expects Remove to be disabled
		// for it. Move Up puts HMS above Supplemental, so rows 0 to 3 are Default, row 4 is
		// "Flood:HMS" and row 5 is Supplemental, which can be removed.
		assertFalse(onEdt(() -> ProgramOrderEditor.getRemoveButton(editor).isEnabled()), "a standard model stays in the order");
		click(editor, "ProgramOrderEditor.Button.MoveUp");
		select(editor, 5);
		assertTrue(onEdt(() -> ProgramOrderEditor.getRemoveButton(editor).isEnabled()));
		click(editor, "ProgramOrderEditor.Button.RemoveProgram");
		assertEquals("Default:HMS :ResSim :RAS : Flood:HMS :", rows(editor));

		ProgramOrderManager manager = ProgramOrderEditor.getProgramOrderManager(Project.getCurrentProject());
		// The one-element array lets the anonymous listener keep a count: programOrderDeleting
		// returns false on the first call (0 > 0) and true afterwards, so the first Delete Order
		// is vetoed and the second goes through.
		int[] asked = {0};
		manager.addProgramOrderListener(new ProgramOrderListener() {
			@Override public void programOrderCreated(ProgramOrder order) { }
			@Override public boolean programOrderDeleting(ProgramOrder order) { return asked[0]++ > 0; }
			@Override public void programOrderDeleted(ProgramOrder order) { }
		});
		// Row 1 lies inside the Default order, so Delete Order acts on Default.
		select(editor, 1);
		click(editor, "ProgramOrderEditor.Button.DeleteOrder");
		assertEquals("Default:HMS :ResSim :RAS : Flood:HMS :", rows(editor), "vetoed");
		click(editor, "ProgramOrderEditor.Button.DeleteOrder");
		assertEquals("Flood:HMS :", rows(editor));
		assertTrue(editor.isModified());
		// OK closes the editor and leaves the manager holding only Flood; the project is then
		// saved, and save must return true.
		click(editor, "OK");
		assertFalse(onEdt(editor::isShowing));
		assertEquals("Flood[HMS]", names(manager));
		assertTrue(onEdt(() -> Project.getCurrentProject().save()));

		EventQueue.invokeAndWait(() -> Project.getCurrentProject().close());
		Project reopened = onEdt(() -> Project.openProject(made.getProjectFile()));
		// The reopened project's first ProgramOrderManager must already hold Flood, read from the
		// saved file.
		ProgramOrderManager read = (ProgramOrderManager) reopened.getManagerListForType(ProgramOrderManager.class).get(0);
		assertEquals("Flood[HMS]", names(read));
		assertTrue(read.readData());
		assertEquals("Flood[HMS]", names(read), "a second read replaces the orders");
		// The copy constructor must carry over the short name, icon name and input model number of
		// the item it is given.
		ProgramOrderItem copy = new ProgramOrderItem(new ProgramOrderItem("Extra", "", false, 2, "Ex", "Images/x.gif"));
		assertEquals(List.of("Ex", "Images/x.gif", 2), Arrays.asList(copy.getShortName(), copy.getIconName(), copy.getInputModelNumber()), "copied");
	}
}
