/*
 * Starts a second JVM that runs this class's main, which only sleeps for 60 s. It then opens a
 * TaskList and checks only that process's row. It clicks Kill Processes and expects the process to
 * end within 10 s and its row to be gone. The finally destroys the child in every case.
 */
package hec2.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;

/** The task list (on the stand-ins of the Windows commands in stubs/bin) shows and kills a java process. */
class TaskListTest {

	/** The java process the test starts and kills. */
	public static void main(String[] args) throws InterruptedException {
		// Sixty seconds is longer than the 10 s wait below, so the process ends in time only if
		// the kill works.
		Thread.sleep(60_000);
	}

	private static <T> T find(Container parent, Class<T> type, String text) {
		for (Component child : parent.getComponents()) {
			// When text is given, the match is cast to AbstractButton, so a text is passed only
			// with button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** @return the row of the pid after unchecking every other row, or -1 */
	private static int checkOnly(JTable table, long pid) {
		int found = -1;
		for (int row = 0; row < table.getRowCount(); row++) {
			// Column 2 holds the process id and column 0 the check box; only the matching row gets
			// true, so the kill acts on that one process.
			boolean mine = Long.valueOf(pid).equals(((Number) table.getValueAt(row, 2)).longValue());
			table.setValueAt(mine, row, 0);
			found = mine ? row : found;
		}
		return found;
	}

	@Test
	void listsAndKillsJavaProcess() throws Exception {
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// The classpath is the folder or jar this test class was loaded from, which is enough to
		// run its main.
		String classes = new File(TaskListTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process sleeper = new ProcessBuilder(java, "-cp", classes, TaskListTest.class.getName()).start();
		try {
			TaskList[] list = new TaskList[1];
			EventQueue.invokeAndWait(() -> list[0] = new TaskList());
			JTable table = find(list[0].getContentPane(), JTable.class, null);
			int[] row = new int[1];
			EventQueue.invokeAndWait(() -> row[0] = checkOnly(table, sleeper.pid()));
			assertTrue(row[0] >= 0, "the java process is listed");
			assertEquals("java", table.getValueAt(row[0], 1));
			EventQueue.invokeAndWait(() -> find(list[0].getContentPane(), AbstractButton.class, "Kill Processes").doClick());
			assertTrue(sleeper.waitFor(10, TimeUnit.SECONDS), "the java process was killed");
			// After the kill, the refreshed list must no longer contain the pid, so checkOnly
			// returns -1.
			EventQueue.invokeAndWait(() -> assertEquals(-1, checkOnly(table, sleeper.pid())));
			EventQueue.invokeAndWait(() -> find(list[0].getContentPane(), AbstractButton.class, "Close").doClick());
			// Close is expected to dispose the window, so it is no longer displayable.
			assertFalse(list[0].isDisplayable());
		} finally {
			sleeper.destroyForcibly();
		}
	}
}
