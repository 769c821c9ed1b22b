/*
 * Tests how AbstractGraphicElementMouseHandler builds popup menus and edit actions for map
 * elements. show() puts three junctions of one program on a GraphicElementGlyph in a MapSchematic
 * inside a frame, registers a proxy DisplayablePlugin with GraphicElementEditAction and a static
 * edit listener, and the tests dispatch synthetic mouse events at the junctions' panel points.
 * Edits are seen through three records: the plugin's displayEditor calls, the edit listener's
 * calls and the action's own listener. A last test checks that ModelAltContentNodeFactory builds
 * the node class mapped to a program and falls back to the default for a class that is not a node.
 */
package hec2.plugin.map;

import static org.junit.jupiter.api.Assertions.*;

import com.ixnebex.client.MapSchematic;
import examples.plugin.ElementsMouseHandler;
import hec.map.LocalPt;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec2.map.*;
import hec2.map.graphicElements.JunctionElement;
import hec2.model.*;
import hec2.plugin.DisplayablePlugin;
import hec2.plugin.action.*;
import hec2.plugin.factory.ModelAltContentNodeFactory;
import hec2.plugin.model.ModelAlternative;
import hec2.plugin.ui.ModelAltContentNode;
import hec2.wat.action.GraphicElementEditAction;
import java.awt.*;
import java.awt.event.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Right-clicks on map elements in a map window, Edit through the popup, and the content node factory. */
class GraphicElementMouseHandlerTest {

	private static final String PROGRAM = "TestPlugin";

	/**
	 * Output action tied to PROGRAM with a name and a command; the popup test expects the two Plot
	 * outputs to share one submenu named after the first.
	 */
	static class Output extends AbstractOutputElement { Output(String name, String command) { super(name, PROGRAM, command); } }

	static class Handler extends AbstractGraphicElementMouseHandler {
		Handler(MapPanel panel) { super(panel); }
		/**
		 * Every output action is enabled and none is configured, so the popup's content depends
		 * only on the elements.
		 */
		protected boolean isActionEnabled(OutputElement action) { return true; }
		protected void configureOutputAction(OutputElement action) { }
	}

	/** A content node class for the test program, and a class that is not a node. */
	public static class TestNode extends ModelAltContentNode { public TestNode(ModelAlternative alt) { super(alt); } }
	/**
	 * Has the constructor shape the factory calls but does not extend ModelAltContentNode, so its
	 * mapping must be refused.
	 */
	public static class NotANode { public NotANode(ModelAlternative alt) { } }

	private final List<GraphicElement> _edited = new ArrayList<>();
	/** The test plugin: named PROGRAM, its editor records the element. */
	private final DisplayablePlugin _plugin = (DisplayablePlugin) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {DisplayablePlugin.class}, (p, m, a) -> switch (m.getName()) {
				case "displayEditor" -> _edited.add((GraphicElement) a[0]);
				case "getName" -> PROGRAM;
				case "equals" -> p == a[0];
				default -> null;
			});
	private final List<GraphicElement> _told = new ArrayList<>();
	/**
	 * Held in a field so tearDown removes the very listener instance that show() added.
	 */
	private final EditListener _listener = _told::add;
	private final List<JunctionElement> _junctions = new ArrayList<>();
	private MapSchematic _map;
	private GraphicElementGlyph _glyph;

	/** Shows three junctions (the first with two plots) in a map window with the handler. */
	private void show() throws Exception {
		for (String name : new String[] {"J1", "J2", "J3"}) {
			JunctionElement junction = new JunctionElement();
			junction.setName(name);
			junction.setProgramName(PROGRAM);
			junction.setModelAlternative(new ModelAlternative("Alt1", PROGRAM));
			// size() is the index being added, so J1 lands at (0,0), J2 at (50,100) and J3 at
			// (100,0); raising the middle one keeps the three apart on screen.
			junction.setPoint(new WorldPt(50 * _junctions.size(), _junctions.size() == 1 ? 100 : 0));
			_junctions.add(junction);
		}
		_junctions.get(0).addOutputAction(new Output("Flow", "Plot"));
		_junctions.get(0).addOutputAction(new Output("Stage", "Plot"));
		GraphicElementEditAction.addPlugin(_plugin);
		AbstractGraphicElementMouseHandler.addEditListener(_listener);
		// The map and frame are built on the event thread; zoomToExtents comes after setVisible so
		// the scale fits the panel once it has its size.
		EventQueue.invokeAndWait(() -> {
			_map = new MapSchematic();
			_glyph = new GraphicElementGlyph();
			_junctions.forEach(_glyph::addElement);
			_map.getMapPanel().addGlyph(_glyph);
			_map.addMapMouseHandler(new Handler(_map.getMapPanel()));
			JFrame frame = new JFrame();
			frame.add(_map);
			frame.setBounds(0, 0, 500, 500);
			frame.setVisible(true);
			_map.getMapPanel().zoomToExtents();
		});
	}

	/** Dispatches a mouse event (a right press when popup) of the clicks at the junction's point on the map panel. */
	private void mouse(JunctionElement junction, int id, int modifiers, boolean popup, int clicks) throws Exception {
		EventQueue.invokeAndWait(() -> {
			MapPanel panel = _map.getMapPanel();
			// Uses the panel's current scale, so the event lands on the junction wherever
			// zoomToExtents placed it.
			LocalPt lp = panel.scale().wp2lp(junction.getPoint());
			// The button is BUTTON3 only for popup events; the modifiers carry the button or shift
			// mask, and the time stamp is 0.
			panel.dispatchEvent(new MouseEvent(panel, id, 0, modifiers, lp.x, lp.y, clicks, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
		});
	}

	/** The popup menu showing in the container (all windows when null), or null. */
	private static JPopupMenu popup(Container parent) {
		// With null every window is searched, since Swing may show a popup in its own window or in
		// a layered pane of the frame.
		for (Component c : parent == null ? Window.getWindows() : parent.getComponents()) {
			JPopupMenu found = c instanceof JPopupMenu && c.isShowing() ? (JPopupMenu) c : c instanceof Container ? popup((Container) c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@AfterEach
	void tearDown() throws Exception {
		GraphicElementEditAction.removePlugin(_plugin);
		AbstractGraphicElementMouseHandler.removeEditListener(_listener);
		EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	void popupOfOneElementGroupsItsOutputsAndEditOpensTheEditor() throws Exception {
		show();
		mouse(_junctions.get(0), MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, true, 1);
		JPopupMenu popup = popup(null);
		// One element's popup: Edit first, then one submenu named after the first output, holding
		// both outputs with the alternative's name appended.
		assertEquals(2, popup.getComponentCount(), "Edit and one group of the two plots");
		JMenuItem edit = (JMenuItem) popup.getComponent(0);
		JMenu plots = (JMenu) popup.getComponent(1);
		assertEquals(List.of("Edit", "Flow"), List.of(edit.getText(), plots.getText()));
		assertEquals(List.of("Flow - Alt1", "Stage - Alt1"), List.of(plots.getItem(0).getText(), plots.getItem(1).getText()));

		List<ActionEvent> done = new ArrayList<>();
		((AbstractGraphicElementEditAction) _junctions.get(0).getEditAction()).setActionListener(done::add);
		EventQueue.invokeAndWait(edit::doClick);
		assertEquals(List.of(_junctions.get(0)), _edited, "the plugin's editor opened");
		assertEquals(List.of(_junctions.get(0)), _told, "the edit listener told");
		assertEquals(1, done.size(), "the action's listener told");
	}

	@Test
	void doubleClickEditsAsThePopupsEditDoes() throws Exception {
		show();
		// An ElementsMouseHandler is added beside the test handler; the double click is one
		// MOUSE_CLICKED with count 2 and no modifiers.
		EventQueue.invokeAndWait(() -> _map.addMapMouseHandler(new ElementsMouseHandler(_map.getMapPanel(), "Sim")));
		mouse(_junctions.get(2), MouseEvent.MOUSE_CLICKED, 0, false, 2);
		assertEquals(List.of(_junctions.get(2)), _edited, "the plugin's editor opened");
		assertEquals(List.of(_junctions.get(2)), _told, "the edit listener told");
	}

	@Test
	void popupOfThreeSelectedElementsHasASubmenuEach() throws Exception {
		show();
		for (JunctionElement junction : _junctions) {
			// Shift clicks add each junction to the selection in turn, which the next check
			// compares with the junction list in order.
			mouse(junction, MouseEvent.MOUSE_CLICKED, InputEvent.SHIFT_DOWN_MASK, false, 1);
		}
		assertEquals(_junctions, _glyph.getSelectedElements());
		// A right press on one of the three selected junctions gives one submenu per element,
		// labelled with the element type and tooltipped with its name.
		mouse(_junctions.get(1), MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, true, 1);
		JPopupMenu popup = popup(null);
		assertEquals(3, popup.getComponentCount());
		for (int i = 0; i < 3; i++) {
			JMenu menu = (JMenu) popup.getComponent(i);
			assertEquals(List.of("Junction", _junctions.get(i).getName()), List.of(menu.getText(), menu.getToolTipText()));
		}
	}

	@Test
	void contentNodeFactoryMapsAProgramToItsNodeClass() {
		// Both programs are registered first, as the mappings are keyed by the ProgramOrderItem
		// looked up by name.
		ProgramOrderItem.addProgramOrderItem(new ProgramOrderItem(PROGRAM, false));
		ProgramOrderItem.addProgramOrderItem(new ProgramOrderItem("Other", false));
		ModelAltContentNodeFactory.setDefaultNodeClass(ModelAltContentNode.class);
		ModelAltContentNodeFactory.addMapping(ProgramOrderItem.getProgramOrderItem(PROGRAM), TestNode.class);
		ModelAltContentNodeFactory.addMapping(ProgramOrderItem.getProgramOrderItem("Other"), NotANode.class);
		ModelAlternative alt = new ModelAlternative("Alt1", PROGRAM);
		ModelAltContentNode node = ModelAltContentNodeFactory.getModelAltContentNode(alt);
		assertInstanceOf(TestNode.class, node);
		assertSame(alt, node.getModelAlternative());
		assertEquals(ModelAltContentNode.class, ModelAltContentNodeFactory.getModelAltContentNode(new ModelAlternative("A", "Other")).getClass(),
				"a class that is not a node is refused: the default node");
	}
}
