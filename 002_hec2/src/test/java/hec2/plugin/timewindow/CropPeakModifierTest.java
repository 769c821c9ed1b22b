package hec2.plugin.timewindow;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;
import hec2.model.DataLocation;
import hec2.plugin.timewindow.calculation.DefaultCalculation;
import hec2.plugin.timewindow.calculation.LocationAwareCalculation;
import hec2.plugin.timewindow.modifier.CropGuideWindowModifier;
import hec2.plugin.timewindow.modifier.PeakWindowModifier;
import hec2.plugin.timewindow.modifier.TimeWindowModifier;
import java.io.StringReader;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.jupiter.api.Test;

/** The crop-guide and peak time-window modifiers, applied to windows and reloaded from their XML. */
class CropPeakModifierTest {

	private static final String PATH = "//DAM/FLOW/01JAN2020/1HOUR/OBS/";

	/** 1 January 2020 at the hour. */
	private static HecTime at(int hour) {
		HecTime t = new HecTime();
		t.setTimeInMillis(new HecTime("2020-01-01T00:00").getTimeInMillis(0) + hour * 3_600_000L, 0);
		return t;
	}

	private static RunTimeWindow window(int startHour, int endHour) {
		RunTimeWindow w = new RunTimeWindow();
		w.setStartTime(at(startHour));
		w.setEndTime(at(endHour));
		return w;
	}

	/** Hourly flows from 00:00 to 09:00, peaking at 800 at 04:00. */
	private static TimeSeriesContainer hydrograph() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = PATH;
		tsc.parameter = "Flow";
		tsc.values = new double[] {10, 50, 150, 400, 800, 600, 300, 120, 40, 10};
		tsc.numberValues = tsc.values.length;
		tsc.interval = 60;
		tsc.setStartTime(at(0));
		return tsc;
	}

	/** Saves the modifier, writes and parses the XML text, and loads it into the fresh modifier. */
	private static Element roundTrip(TimeWindowModifier m, TimeWindowModifier fresh) throws Exception {
		Element el = new Element("Modifier");
		m.saveData(el);
		String xml = new XMLOutputter().outputString(el);
		Element read = new SAXBuilder().build(new StringReader(xml)).getRootElement();
		fresh.loadData(read);
		return read;
	}

	private static void assertWindow(int startHour, int endHour, RunTimeWindow w) {
		assertEquals(at(startHour) + " - " + at(endHour), w.toString());
	}

	@Test
	void cropGuideClipsToTheGuideAndSurvivesXml() throws Exception {
		CropGuideWindowModifier crop = new CropGuideWindowModifier(window(2, 7));
		RunTimeWindow w = window(0, 9);
		assertWindow(2, 7, crop.apply(w));
		assertWindow(0, 9, w);
		assertWindow(3, 5, crop.apply(window(3, 5)));

		CropGuideWindowModifier reloaded = new CropGuideWindowModifier();
		Element xml = roundTrip(crop, reloaded);
		assertEquals(CropGuideWindowModifier.class.getName(), xml.getAttributeValue("Class"));
		assertEquals("2020-01-01T02:00:00", xml.getChild("CropGuide").getChildText("Start"));
		assertWindow(2, 7, reloaded.apply(w));

		// A missing Start child leaves the start uncropped; the End is still read.
		// Without the End too, nothing is cropped.
		xml.getChild("CropGuide").removeChild("Start");
		reloaded.loadData(xml);
		assertWindow(0, 7, reloaded.apply(w));
		xml.getChild("CropGuide").removeChild("End");
		reloaded.loadData(xml);
		assertWindow(0, 9, reloaded.apply(w));
	}

	@Test
	void peakFindsThresholdCrossingsAndSurvivesXml() throws Exception {
		DefaultCalculation finder = new DefaultCalculation();
		finder.setTimeSeriesContainer(hydrograph());
		RunTimeWindow w = window(0, 9);
		// Absolute: from the peak back to the last flow below 100, on to the first below 200.
		PeakWindowModifier peak = new PeakWindowModifier(finder, 100, 200, null, true, false);
		assertWindow(1, 7, peak.apply(w));
		// From the window's ends: the first flow of at least 100 and the last of at least 200.
		peak.setSearchFromPeak(false);
		assertWindow(2, 6, peak.apply(w));
		// Percent of the 800 peak: below 200 before it, below 400 after it.
		PeakWindowModifier percent = new PeakWindowModifier(finder, 25, 50, null, true, true);
		assertWindow(2, 6, percent.apply(w));
		assertWindow(0, 9, w);
		// No flow before the peak is below 5: no window.
		assertNull(new PeakWindowModifier(finder, 5, 200, null, true, false).apply(w));

		// Reloaded, with the series read from its location's DSS path.
		LocationAwareCalculation.putTimeSeries(hydrograph());
		DataLocation dam = new DataLocation(null, "Dam", "sim.dss");
		dam.setDssPath(PATH);
		dam.setParameter("Flow");
		PeakWindowModifier reloaded = new PeakWindowModifier();
		Element xml = roundTrip(percent, reloaded);
		assertEquals("true", xml.getAttributeValue("isPercent"));
		reloaded.setLocation(dam);
		assertWindow(2, 6, reloaded.apply(w));
	}
}
