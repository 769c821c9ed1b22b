package examples.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.OptionsDialog;
import com.ixnebex.message.MessageTaker;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.StreamElement;
import hec.model.StreamPolyLine;

import hec2.client.h;
import hec2.map.GraphicElement;
import hec2.map.GraphicElementGlyph;
import hec2.map.graphicElements.*;
import hec2.plugin.DisplayablePlugin;
import hec2.plugin.action.AbstractOutputElement;
import hec2.plugin.com.impl.RasPropertyPageFactory;
import hec2.plugin.model.ModelAlternative;
import hec2.wat.action.GraphicElementEditAction;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Example of a model plugin: one model alternative whose map elements (a reservoir, a reach, a
 * segmented reach, a junction, a stream point, a levee and a polygon) lie on the first reach of
 * the stream alignment of the open project (or of a one-reach alignment built here). They are
 * shown in the program's map window; a right-click on them shows their popup menu (Edit opens a
 * small editor of the element's name, Location shows where the element is).
 */
public class ElementsPlugin implements DisplayablePlugin {

	public static final String NAME = "Example";

	private final ModelAlternative _alt = new ModelAlternative("Base", NAME);
	private final GraphicElementGlyph _glyph = new GraphicElementGlyph();

	/**
	 * Starts the program with the arguments (see hec2.client.h) and then the plugin, whose RAS
	 * debugger gets the RAS Plugin tab of Edit &gt; Options.
	 */
	public static void main(String[] args) throws Exception {
		h.main(args);
		OptionsDialog.addPropertyPageFactory(new RasPropertyPageFactory(new ExampleRasDebugger()));
		EventQueue.invokeAndWait(() -> new ElementsPlugin().show(Browser.getBrowserFrame()));
		// one plugin server, its registry on the first free port from -DExampleServer.port (1800)
		ExampleServerPlugin server = new ExampleServerPlugin(Integer.getInteger("ExampleServer.port", 1800));
		server.addMessageTaker(System.out::println);
		server.startServer();
	}

	/**
	 * Shows the alternative's elements in the map window of the stream alignment, with the
	 * plugin's mouse handler, and registers the plugin for Edit.
	 */
	public void show(BrowserFrame frame) {
		List<?> found = frame.getCurrentProject().getManagerListForType(StreamAlignmentContainer.class);
		StreamAlignmentContainer streams = found.isEmpty() ? buildStreams() : (StreamAlignmentContainer) found.get(0);
		MapSchematic map = (MapSchematic) frame.displayManager(streams);
		createElements(streams.getElementVector().get(0)).forEach(_glyph::addElement);
		map.getMapPanel().addGlyph(_glyph);
		map.addMapMouseHandler(new ElementsMouseHandler(map.getMapPanel(), "Example run"));
		GraphicElementEditAction.addPlugin(this);
	}

	private static StreamAlignmentContainer buildStreams() {
		StreamAlignmentContainer streams = new StreamAlignmentContainer("Example Streams");
		StreamPolyLine line = new StreamPolyLine();
		line.pts.add(new WorldPt(0, 1000));
		line.pts.add(new WorldPt(300, 500));
		line.pts.add(new WorldPt(300, 0));
		streams.addReach(new StreamElement("Main", 1, line));
		return streams;
	}

	/**
	 * @return the elements of the alternative along the reach, d a twentieth of its length
	 */
	private List<GraphicElement> createElements(StreamElement reach) {
		double up = reach.getUpStation();
		double d = up / 20;
		List<GraphicElement> elements = new ArrayList<GraphicElement>();
		ReservoirElement reservoir = new ReservoirElement("Reservoir");
		reservoir.setRegion(square(reach.getLocationByStation(up), d));
		ReachElement upper = new ReachElement();
		upper.setStreamName(reach.getName());
		upper.setUpstreamStation(up);
		upper.setDownstreamStation(up / 2);
		upper.setLine(line(reach, up, up / 2, 0));
		SegmentedReachElement lower = new SegmentedReachElement();
		lower.setLine(line(reach, up / 2, 0, 0));
		List<CenteredPolygonElement> segments = new ArrayList<CenteredPolygonElement>();
		for (double station = up * 0.4; station > 0; station -= up * 0.15) {
			CenteredPolygonElement segment = new CenteredPolygonElement();
			segment.setCenter(reach.getLocationByStation(station));
			segment.setRegion(square(segment.getCenter(), d / 3));
			segments.add(segment);
		}
		lower.setSegmentList(segments);
		JunctionElement junction = new JunctionElement();
		junction.setPoint(reach.getLocationByStation(up / 2));
		StreamPointElement point = new StreamPointElement();
		point.setStreamName(reach.getName());
		point.setStreamStation(up / 4);
		point.setPoint(reach.getLocationByStation(up / 4));
		LeveeElement levee = new LeveeElement();
		levee.setLine(line(reach, up * 0.6, up * 0.3, d));
		PolygonElement polygon = new PolygonElement();
		polygon.setRegion(square(reach.getLocationByStation(up * 0.75), 2 * d));
		String[] names = {"Reservoir", "Upper Reach", "Lower Reach", "Junction", "Gage", "Levee", "Area"};
		GraphicElement[] all = {reservoir, upper, lower, junction, point, levee, polygon};
		for (int i = 0; i < all.length; i++) {
			all[i].setName(names[i]);
			all[i].setProgramName(NAME);
			all[i].setModelAlternative(_alt);
			all[i].addOutputAction(new AbstractOutputElement("Location", NAME, "Location") {
				public void actionPerformed(ActionEvent e) {
					JOptionPane.showMessageDialog(null, getGraphicElement().getName() + " of " + getSimulationName() + ": "
							+ getGraphicElement().getExtents());
				}
			});
			elements.add(all[i]);
		}
		return elements;
	}

	private static WorldRegion square(WorldPt center, double half) {
		WorldRegion region = new WorldRegion();
		for (int i = 0; i < 4; i++) {
			region.pts.add(new WorldPt(center.e + (i == 1 || i == 2 ? half : -half), center.n + (i < 2 ? -half : half)));
		}
		return region;
	}

	/** The reach between the stations (ten points), moved east by offset. */
	private static WorldLine line(StreamElement reach, double from, double to, double offset) {
		WorldLine line = new WorldLine();
		for (int i = 0; i <= 10; i++) {
			WorldPt pt = reach.getLocationByStation(from + (to - from) * i / 10);
			line.pts.add(new WorldPt(pt.e + offset, pt.n));
		}
		return line;
	}

	/**
	 * The editor: asks for a new name of the element.
	 */
	public void displayEditor(GraphicElement element) {
		Object name = JOptionPane.showInputDialog(Browser.getBrowserFrame(), "Name of the " + element.getElementType(),
				NAME + " - " + _alt.getName(), JOptionPane.PLAIN_MESSAGE, null, null, element.getName());
		if (name != null && !name.toString().isBlank()) {
			element.setName(name.toString().trim());
		}
	}

	public String getName() {
		return NAME;
	}

	public boolean createProject(Project app) {
		return true;
	}

	public boolean openProject(Project app) {
		return true;
	}

	public boolean close(boolean ignore) {
		return true;
	}

	public String getProjectName() {
		return Browser.getBrowserFrame().getCurrentProject().getName();
	}

	public boolean saveProject() {
		return true;
	}

	public void addMessageTaker(MessageTaker msgTaker) {
	}

	public void removeMessageTaker(MessageTaker msgTaker) {
	}

	public String getLogfile() {
		return null;
	}

	public boolean displayApplication() {
		Browser.getBrowserFrame().toFront();
		return true;
	}

	public String getVersion() {
		return "1.0";
	}

	public String getDirectory() {
		return null;
	}
}
