/*
 * Builds a Tools menu from the AppLauncherTest.xml resource. It checks each item's text and
 * enabled state as a project opens and closes. It then clicks the first item and waits about 10 s
 * for target/AppLauncherTest.marker to appear.
 */
package hec2.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.model.Project;
import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Tools menu items read from a launcher resource. */
class AppLauncherTest {

	private static String state(JMenu menu) throws Exception {
		// This empty round trip first lets events already queued, such as enabling changes, run
		// before the menu is read.
		EventQueue.invokeAndWait(() -> { });
		StringBuilder text = new StringBuilder();
		EventQueue.invokeAndWait(() -> Arrays.stream(menu.getMenuComponents()).map(c -> (JMenuItem) c)
				.forEach(item -> text.append(item.getText()).append(item.isEnabled() ? "+ " : "- ")));
		return text.toString().trim();
	}

	@Test
	void menuHasItemsEnabledPerProjectAndStartsProgram(@TempDir Path dir) throws Exception {
		JMenu menu = new JMenu("Tools");
		EventQueue.invokeAndWait(() -> new AppLauncher(menu, "hec2/util/AppLauncherTest.xml"));
		assertEquals("Marker+ Project Tool- Map Tool-", state(menu));

		Project project = Project.createProject(dir.toString(), "Tools", Project.class.getName());
		assertNotNull(project);
		// no map window shows without the main window
		assertEquals("Marker+ Project Tool+ Map Tool-", state(menu));
		project.close();
		assertEquals("Marker+ Project Tool- Map Tool-", state(menu));

		File marker = new File("target/AppLauncherTest.marker");
		// Deleting the old marker first means only this click can make it exist.
		marker.delete();
		EventQueue.invokeAndWait(() -> menu.getItem(0).doClick());
		for (int i = 0; i < 100 && !marker.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(marker.exists(), "the program wrote its marker");
	}
}
