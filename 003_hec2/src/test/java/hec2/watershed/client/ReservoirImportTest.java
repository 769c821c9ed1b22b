/*
 * Drives the ReservoirFromShapeFilesImporter wizard over shapefiles in the shapes resource folder.
 * Before each test, a study with reaches is made and opened through h, the menu action is checked,
 * and the wizard is shown modeless. The main test enters the pool and reach files and moves to the
 * fields page, where it picks NAME in each combo box. It checks the pool-to-reach table and the
 * summary, then clicks Finish while a RepaintManager records any repaint of the map panel. Last,
 * it checks each reservoir's nodes. The second test leaves the pool file empty and expects a
 * message and a disabled Next.
 */
package hec2.watershed.client;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.*;
import com.ixnebex.model.*;
import com.ixnebex.swing.RmaFileChooserField;
import hec.model.*;
import hec.watershed.model.Reservoir;
import hec2.StudyWithReaches;
import hec2.watershed.model.*;
import java.awt.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.stream.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Import > Reservoirs from Shapefiles: a reservoir of each pool polygon, with nodes at the ends of the reach lines in it. */
class ReservoirImportTest {
	/**
	 * Folder holding pools.shp, found on the classpath; the files entered below are resolved
	 * against it.
	 */
	private Path _shapes;
	private ReservoirFromShapeFilesImporter _wizard;

	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}
	private static <T extends Component> List<T> find(Container c, Class<T> type) {
		// Depth-first, each component before its children, collecting every match in order; field
		// indexes rely on this order.
		return Arrays.stream(c.getComponents()).flatMap(k -> Stream.concat(type.isInstance(k) ? Stream.of(type.cast(k)) : Stream.empty(),
				k instanceof Container ? find((Container) k, type).stream() : Stream.empty())).collect(Collectors.toList());
	}
	private AbstractButton button(String text) {
		return find(_wizard.getContentPane(), AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}
	private void click(String text) throws Exception {
		EventQueue.invokeAndWait(() -> button(text).doClick());
	}
	/** Enters the file (or nothing) in the pool (0) or reach (1) file field of the files page. */
	private void enterFile(int field, String name) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The field index picks the RmaFileChooserField, and the first text field inside it
			// takes the path.
			JTextField text = find(find(_wizard.getContentPane(), RmaFileChooserField.class).get(field), JTextField.class).get(0);
			text.setText(name.isEmpty() ? "" : _shapes.resolve(name).toString());
			// Fires the field's action listeners as Enter would, so the wizard sees a finished
			// entry, not just a text change.
			text.postActionEvent();
		});
	}
	private String filesPageMessage() throws Exception {
		// The message is the first label whose text starts with <html>; an empty string means no
		// message is shown.
		return onEdt(() -> find(_wizard.getContentPane(), JLabel.class).stream().map(JLabel::getText)
				.filter(t -> t != null && t.startsWith("<html>")).findFirst().orElse(""));
	}

	@BeforeEach
	void openWizard(@TempDir Path dir) throws Exception {
		Project made = StudyWithReaches.create(dir);
		new hec2.client.h(new String[] {made.getProjectFile()}).start();
		// The folder is the parent of the pools.shp resource; toURI turns the URL into a path
		// without escaped characters.
		_shapes = Paths.get(getClass().getResource("/shapes/pools.shp").toURI()).getParent();
		BrowserFrame frame = Browser.getBrowserFrame();
		Action menu = onEdt(() -> Arrays.stream(frame.getImportMenu().getMenuComponents()).map(c -> ((JMenuItem) c).getAction())
				.filter(a -> a != null && "Import/ReservoirsFromShapefiles".equals(a.getValue(Action.ACTION_COMMAND_KEY))).findFirst().orElseThrow());
		// The menu entry must have this name and be enabled while a project is open.
		assertEquals(List.of("Reservoirs from Shapefiles...", true), List.of(menu.getValue(Action.NAME), menu.isEnabled()));
		// Opened modeless, as the wizard's constructor allows, so the test need not wait on a modal dialog.
		_wizard = onEdt(() -> new ReservoirFromShapeFilesImporter(frame, false));
		EventQueue.invokeAndWait(() -> _wizard.setVisible(true));
	}

	@AfterEach
	void tearDown() throws Exception {
		EventQueue.invokeAndWait(() -> { Project.getCurrentProject().close(); Arrays.stream(Window.getWindows()).forEach(Window::dispose); });
	}

	@Test
	void makesAReservoirOfEachPoolWithNodesAtTheEndsOfItsReaches() throws Exception {
		assertEquals(List.of("Import pools", "Import reaches"), onEdt(() -> find(_wizard.getContentPane(), JCheckBox.class).stream()
				.map(JCheckBox::getText).collect(Collectors.toList())), "check boxes shown");
		enterFile(0, "pools.shp");
		// levees.shp is replaced after Next and Back, so the empty message below shows that the
		// files page accepts a change on return.
		enterFile(1, "levees.shp");
		click("Next >");
		click("< Back");
		enterFile(1, "res_reaches.shp");
		assertEquals("", filesPageMessage());
		click("Next >");
		String rows = onEdt(() -> {
			SelectReachPoolPanel page = find(_wizard.getContentPane(), SelectReachPoolPanel.class).get(0);
			// Each combo box is set to its item whose text is NAME, or to null if it has none.
			for (JComboBox<?> fields : find(page, JComboBox.class)) fields.setSelectedItem(IntStream.range(0, fields.getItemCount())
					.mapToObj(fields::getItemAt).filter(f -> "NAME".equals(f.toString())).findFirst().orElse(null));
			JTable table = find(page, JTable.class).get(0);
			// Each row becomes its cells joined by |, and rows are joined by "; ".
			return IntStream.range(0, table.getRowCount()).mapToObj(r -> IntStream.range(0, table.getColumnCount())
					.mapToObj(c -> String.valueOf(table.getValueAt(r, c))).collect(Collectors.joining("|"))).collect(Collectors.joining("; "));
		});
		// Each pool pairs with one reach: Upper Lake with Upper Reach on reach Upper, and Trib
		// Lake with Trib Reach on Tributary, both marked true.
		assertEquals("Upper Lake|Upper Lake|true|Upper Reach|Upper; Trib Lake|Trib Lake|true|Trib Reach|Tributary", rows);
		click("Next >");
		assertTrue(onEdt(() -> find(_wizard.getContentPane(), JLabel.class).stream().anyMatch(l -> l.isShowing()
				&& l.getText().contains("Trib Lake (pool Trib Lake, import reaches: true) [Trib Reach]"))), "summary");
		Component map = Browser.getBrowserFrame().getActiveMapWindow().getMapPanel();
		boolean[] redrawn = {false};
		RepaintManager shown = RepaintManager.currentManager(map);
		// Installed only around the Finish click: a dirty region on the map panel, or on any
		// component or window containing it, sets redrawn.
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override public void addDirtyRegion(Window w, int x, int y, int width, int height) {
				redrawn[0] |= SwingUtilities.isDescendingFrom(map, w);
				super.addDirtyRegion(w, x, y, width, height);
			}
			@Override public void addDirtyRegion(JComponent c, int x, int y, int width, int height) {
				redrawn[0] |= SwingUtilities.isDescendingFrom(map, c);
				super.addDirtyRegion(c, x, y, width, height);
			}
		});
		try {
			click("Finish");
		} finally {
			// Restored in finally, so a failing click does not leave the recording manager
			// installed.
			RepaintManager.setCurrentManager(shown);
		}
		assertTrue(redrawn[0], "map redrawn at Finish");
		assertFalse(onEdt(_wizard::isShowing));
		ReservoirManager reservoirs = (ReservoirManager) Project.getCurrentProject().getManagerListForType(ReservoirManager.class).get(0);
		// Each node prints as reach@east,north/station, using Locale.ROOT so the decimal point
		// does not depend on locale; for example, Upper Lake has nodes on Upper at (60,48) station
		// 62.5 and (90,12) station 15.6.
		assertEquals("Upper Lake: Upper@60,48/62.5 Upper@90,12/15.6; Trib Lake: Tributary@10,12/62.5 Tributary@40,48/15.6",
				onEdt(() -> Arrays.stream(reservoirs.getObjects()).map(o -> (Reservoir) o).map(r -> r.getName() + ":"
						+ r.getNodeVector().stream().map(n -> String.format(Locale.ROOT, " %s@%.0f,%.0f/%.1f", n.getStreamName(),
								n.getLocation().e, n.getLocation().n, n.getStreamStation())).collect(Collectors.joining()))
						.collect(Collectors.joining("; "))));
	}

	@Test
	void anEmptyPoolFileIsReportedAndNextStaysDisabled() throws Exception {
		enterFile(1, "res_reaches.shp");
		// The reach file is filled first, so the message can only be about the empty pool field.
		enterFile(0, "");
		assertEquals("<html>Choose a pool shapefile of polygons.", filesPageMessage());
		assertFalse(onEdt(() -> button("Next >").isEnabled()));
	}
}
