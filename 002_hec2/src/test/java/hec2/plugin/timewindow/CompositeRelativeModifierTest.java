package hec2.plugin.timewindow;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;
import hec2.plugin.timewindow.calculation.DefaultCalculation;
import hec2.plugin.timewindow.filter.NoOpTimeFilter;
import hec2.plugin.timewindow.filter.RelativeTimeFilter;
import hec2.plugin.timewindow.modifier.CompositeTimeWindowModifier;
import hec2.plugin.timewindow.modifier.RelativeWindowModifier;
import java.io.StringReader;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

/** The composite and relative time-window modifiers, applied to windows and reloaded from their XML. */
class CompositeRelativeModifierTest {

	private static RunTimeWindow window(String start, String end) {
		RunTimeWindow w = new RunTimeWindow();
		w.setStartTime(new HecTime(start));
		w.setEndTime(new HecTime(end));
		return w;
	}

	/** Saves the modifier, writes and parses the XML text, and loads it into the fresh modifier. */
	private static Element roundTrip(CompositeTimeWindowModifier m, CompositeTimeWindowModifier fresh) throws Exception {
		Element el = new Element("Modifier");
		m.saveData(el);
		Element read = new SAXBuilder().build(new StringReader(new XMLOutputter().outputString(el))).getRootElement();
		fresh.loadData(read);
		return read;
	}

	@Test
	void compositeMovesStartAndEndSeparatelyAndSurvivesXml() throws Exception {
		CompositeTimeWindowModifier m = new CompositeTimeWindowModifier(new RelativeTimeFilter(0, -6, 0, 0),
				new RelativeTimeFilter(1, 0, 30, 0));
		RunTimeWindow w = window("2020-01-01T00:00", "2020-01-03T00:00");
		assertEquals("2019-12-31T18:00:00 - 2020-01-04T00:30:00", m.apply(w).toString());
		assertEquals("2020-01-01T00:00:00 - 2020-01-03T00:00:00", w.toString());

		CompositeTimeWindowModifier reloaded = new CompositeTimeWindowModifier();
		Element xml = roundTrip(m, reloaded);
		assertEquals(RelativeTimeFilter.class.getName(), xml.getChild("End").getAttributeValue("Class"));
		assertEquals("-0d 6h 0m 0s, +1d 0h 30m 0s", reloaded.toString());
		assertEquals(m.apply(w).toString(), reloaded.apply(w).toString());

		// A filter without its Class attribute keeps the default filter (3.5 item 4 threw an NPE):
		// no-op for the composite, a relative filter that reads the child's offset for the relative one.
		Element noClass = new Element("Modifier");
		noClass.addContent(new Element("Start").setAttribute("Days", "1"));
		reloaded.loadData(noClass);
		assertTrue(reloaded.getStartFilter() instanceof NoOpTimeFilter);
		assertEquals(w.toString(), reloaded.apply(w).toString());
		RelativeWindowModifier relative = new RelativeWindowModifier();
		relative.loadData(noClass);
		assertEquals(1, ((RelativeTimeFilter) relative.getStartFilter()).getDays());
	}

	@Test
	void relativeOffsetsFromTheCalculatedPeakAndSurvivesXml() throws Exception {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.parameter = "Flow";
		tsc.values = new double[] {10, 50, 150, 400, 800, 600, 300, 120, 40, 10};
		tsc.numberValues = tsc.values.length;
		tsc.interval = 60;
		tsc.setStartTime(new HecTime("2020-01-01T00:00"));
		DefaultCalculation peak = new DefaultCalculation();
		peak.setTimeSeriesContainer(tsc);

		RelativeWindowModifier m = new RelativeWindowModifier(peak);
		assertTrue(m.isEmpty());
		m.setStartFilter(new RelativeTimeFilter(0, -2, 0, 0));
		m.setEndFilter(new RelativeTimeFilter(0, 3, 15, 0));
		assertFalse(m.isEmpty());
		RunTimeWindow w = window("2020-01-01T00:00", "2020-01-01T09:00");
		// The peak (800) is at 04:00: the start is 2 hours before it, the end 3 h 15 min after it.
		assertEquals("2020-01-01T02:00:00 - 2020-01-01T07:15:00", m.apply(w).toString());
		assertEquals("2020-01-01T00:00:00 - 2020-01-01T09:00:00", w.toString());
		// A window that leaves out 04:00 centres on the peak within it (600 at 05:00).
		assertEquals("2020-01-01T03:00:00 - 2020-01-01T08:15:00",
				m.apply(window("2020-01-01T05:00", "2020-01-01T09:00")).toString());

		// The calculation is not saved: a reloaded modifier gets a new DefaultCalculation.
		RelativeWindowModifier reloaded = new RelativeWindowModifier();
		roundTrip(m, reloaded);
		assertEquals(m.toString(), reloaded.toString());
		assertTrue(reloaded.getCalc() instanceof DefaultCalculation);
		reloaded.setCalc(peak);
		assertEquals(m.apply(w).toString(), reloaded.apply(w).toString());
	}
}
