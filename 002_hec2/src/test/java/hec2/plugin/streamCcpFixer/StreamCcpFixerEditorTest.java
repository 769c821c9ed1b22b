package hec2.plugin.streamCcpFixer;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;
import hec.watershed.model.ComputationPoint;
import hec2.plugin.streamCcpFixer.ui.StreamCcpFixerEditor;
import hec2.watershed.model.StudyProject;
import java.awt.*;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Stream CCP Fixer: the checked points of a reach get their right stations, a reversed reach flips them; both are kept. */
class StreamCcpFixerEditorTest {

	/** Length of the Tributary and of the lower segment of Upper. */
	private static final double S = Math.hypot(50, 60);
	/**
	 * Every point starts at this station; U1 keeps it because it is never checked.
	 */
	private static final double WRONG = 999;

	private static Stream<Component> all(Container c) {
		// Pre-order stream of the container and all its descendants; leaves are emitted as
		// themselves.
		return Stream.concat(Stream.of(c), Arrays.stream(c.getComponents()).flatMap(k -> k instanceof Container ? all((Container) k) : Stream.of(k)));
	}

	private static <T> T find(Container c, Class<T> type) { return type.cast(all(c).filter(type::isInstance).findFirst().orElseThrow()); }

	private static void click(Container c, String text) {
		// Clicks every button with that text, not only the first one.
		all(c).filter(b -> b instanceof JButton && text.equals(((JButton) b).getText())).forEach(b -> ((JButton) b).doClick());
	}

	private static StreamElement reach(String name, int index, WorldPt... pts) {
		StreamElement reach = new StreamElement(name, index, new StreamPolyLine());
		reach.getLine().pts.addAll(Arrays.asList(pts));
		return reach;
	}

	/**
	 * Rounds to six decimals so fixer results and S arithmetic compare exactly as map values,
	 * where no tolerance applies.
	 */
	private static double r(double v) { return Math.round(v * 1e6) / 1e6; }

	/** The stations of the current study's points, by name, rounded to 1e-6. */
	private static Map<String, Double> stations() {
		return Arrays.stream(((StudyProject) Project.getCurrentProject()).getCommonDataList(ComputationPoint.class.getName()).getObjects())
				.collect(Collectors.toMap(o -> o.getName(), o -> r(((ComputationPoint) o).getStation())));
	}

	/**
	 * U1 is always WRONG in the expected map because no step ever checks it.
	 */
	private static Map<String, Double> expected(double u2, double t1, double t2) { return Map.of("U1", WRONG, "U2", r(u2), "T1", r(t1), "T2", r(t2)); }

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Project.getCurrentProject().close();
			Arrays.stream(Window.getWindows()).forEach(Window::dispose);
		});
	}

	@Test
	void checkedPointsAreRestationedAndAReversedReachFlipsThemAndBothAreKept(@TempDir Path dir) throws Exception {
		// The study is built, saved and closed before the client starts, so the editor works on a
		// project read back from disk.
		StudyProject made = (StudyProject) Project.createProject(dir.toString(), "Study", StudyProject.class.getName());
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Streams");
		// Stations count back from a reach's last point: Upper ends at (100,0), and its lower
		// segment from (50,60) is S ≈ 78.10 long.
		streams.addReach(reach("Upper", 0, new WorldPt(0, 100), new WorldPt(50, 60), new WorldPt(100, 0)));
		streams.addReach(reach("Tributary", 1, new WorldPt(0, 0), new WorldPt(50, 60)));
		made.addManager(streams, "Streams.sa");
		// U2 lies 7.8 off the middle of Upper's lower segment; T1 and T2 lie on the Tributary, 0.8 and 0.2 along it
		for (Object[] p : new Object[][] {{"U1", "Upper", 50, 60}, {"U2", "Upper", 81, 35}, {"T1", "Tributary", 40, 48}, {"T2", "Tributary", 10, 12}}) {
			ComputationPoint cp = new ComputationPoint();
			cp.setName((String) p[0]);
			cp.setStreamName((String) p[1]);
			cp.setLocation(new WorldPt((Integer) p[2], (Integer) p[3]));
			cp.setStation(WRONG);
			made.getCommonDataList(ComputationPoint.class.getName()).addNewObject(cp);
		}
		assertTrue(made.save());
		made.close();
		// The client is started with the project file as its one argument, which opens the saved
		// study.
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		BrowserFrame frame = Browser.getBrowserFrame();
		Action open = Arrays.stream(frame.getToolsMenu().getMenuComponents()).filter(c -> c instanceof JMenuItem)
				.map(c -> ((JMenuItem) c).getAction()).filter(a -> a != null && "Stream CCP Fixer...".equals(a.getValue(Action.NAME)))
				.findFirst().orElseThrow();
		assertTrue(open.isEnabled());
		EventQueue.invokeAndWait(() -> open.actionPerformed(null));
		EventQueue.invokeAndWait(() -> {
			StreamCcpFixerEditor editor = (StreamCcpFixerEditor) Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof StreamCcpFixerEditor && w.isShowing()).findFirst().orElseThrow();
			JTable table = find(editor, JTable.class);
			assertEquals("Upper", find(editor, JComboBox.class).getSelectedItem().toString());
			// Upper is selected first and its rows are U1 then U2; column 1 holds the check box
			// and column 2 the station.
			assertEquals(List.of("U1", "U2"), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0)));
			// Select All then Deselect All leaves nothing checked, so checking row 1 alone updates
			// only U2.
			click(editor, "Select All");
			click(editor, "Deselect All");
			table.setValueAt(Boolean.TRUE, 1, 1);
			click(editor, "Update Computation Points");
			// U2 at (81,35) is 7.8 off (75,30), the middle of the lower segment, so its station is
			// S/2 ≈ 39.05 from (100,0).
			assertEquals(S / 2, (Double) table.getValueAt(1, 2), 1e-9);
			// Index 1 is the Tributary; both its points are checked and updated.
			find(editor, JComboBox.class).setSelectedIndex(1);
			click(editor, "Select All");
			click(editor, "Update Computation Points");
			// T1, 0.8 along from (0,0), is 0.2·S ≈ 15.62 from the end (50,60); T2 gets 0.8·S ≈
			// 62.48.
			assertEquals(expected(S / 2, 0.2 * S, 0.8 * S), stations());
			// Reversing swaps them to 0.8·S and 0.2·S, both in the project and in the table rows.
			click(editor, "Reverse Stream");
			assertEquals(expected(S / 2, 0.8 * S, 0.2 * S), stations());
			assertEquals(List.of(r(0.8 * S), r(0.2 * S)), Stream.of(0, 1).map(i -> r((Double) table.getValueAt(i, 2))).toList());
			String messages = find(editor, JTextArea.class).getText();
			assertTrue(messages.contains("Computation point T2 updated.\nStream Tributary reversed."), messages);
			// The log starts with the alignment name and the count from the first update, which
			// selected one point.
			assertTrue(messages.startsWith("Using stream alignment Streams.\n1 computation points selected.\n"), messages);
			assertTrue(frame.getCurrentProject().save());
		});
		EventQueue.invokeAndWait(() -> {
			// Reopening from disk shows the stations and the reversed flags were saved: false for
			// Upper, true for Tributary, in reach order.
			Project reopened = frame.openProject(made.getProjectFile());
			assertEquals(expected(S / 2, 0.8 * S, 0.2 * S), stations());
			StreamAlignmentContainer alignment = (StreamAlignmentContainer) reopened.getManagerListForType(StreamAlignmentContainer.class).get(0);
			assertEquals(List.of(false, true), alignment.getElementVector().stream().map(StreamElement::isReversed).toList());
		});
	}
}
