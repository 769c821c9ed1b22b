package examples.plugin;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.model.RunTimeWindow;

import hec2.model.DataLocation;
import hec2.plugin.timewindow.calculation.DefaultCalculation;
import hec2.plugin.timewindow.calculation.LocationAwareCalculation;
import hec2.plugin.timewindow.filter.RelativeTimeFilter;
import hec2.plugin.timewindow.modifier.CompositeTimeWindowModifier;
import hec2.plugin.timewindow.modifier.CropGuideWindowModifier;
import hec2.plugin.timewindow.modifier.PeakWindowModifier;
import hec2.plugin.timewindow.modifier.RelativeWindowModifier;
import hec2.plugin.timewindow.modifier.TimeWindowModifier;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Example of the time-window modifiers of a plugin's simulation: each one changes a run time
 * window of two days on an hourly flow hydrograph that peaks at 06:00 of the first day. Each is
 * saved as XML and loaded into a new modifier, which changes the window again; the windows and the
 * XML are printed.
 */
public class TimeWindowExample {

	private static final String PATH = "//DAM/FLOW/01JAN2020/1HOUR/EXAMPLE/";

	private TimeWindowExample() {
	}

	public static void main(String[] args) {
		TimeSeriesContainer flow = hydrograph();
		// The series of the DSS path of the dam's location, for the reloaded peak modifier.
		LocationAwareCalculation.putTimeSeries(flow);
		DataLocation dam = new DataLocation(null, "Dam", "example.dss");
		dam.setDssPath(PATH);
		dam.setParameter(flow.parameter);
		DefaultCalculation peakTime = new DefaultCalculation();
		peakTime.setTimeSeriesContainer(flow);
		RunTimeWindow w = window("2020-01-01T00:00", "2020-01-03T00:00");
		System.out.println("Flows from 00:00, hourly: " + java.util.Arrays.toString(flow.values));
		System.out.println("Run time window:   " + w);

		show("Composite (start -6 h, end +1 d)", new CompositeTimeWindowModifier(
				new RelativeTimeFilter(0, -6, 0, 0), new RelativeTimeFilter(1, 0, 0, 0)), new CompositeTimeWindowModifier(), w);
		RelativeWindowModifier relative = new RelativeWindowModifier(peakTime);
		((RelativeTimeFilter) relative.getStartFilter()).setHours(-3);
		((RelativeTimeFilter) relative.getEndFilter()).setHours(12);
		// The calculation is not saved: the reloaded modifier is given it again.
		RelativeWindowModifier reloadedRelative = new RelativeWindowModifier();
		reloadedRelative.setCalc(peakTime);
		show("Relative (peak -3 h to peak +12 h)", relative, reloadedRelative, w);
		show("Crop guide (01 Jan 03:00 to 01 Jan 18:00)", new CropGuideWindowModifier(
				window("2020-01-01T03:00", "2020-01-01T18:00")), new CropGuideWindowModifier(), w);
		// The location is not saved either: the reloaded modifier reads the flows at the dam.
		PeakWindowModifier reloadedPeak = new PeakWindowModifier();
		reloadedPeak.setLocation(dam);
		show("Peak (absolute: below 100 before, below 200 after)",
				new PeakWindowModifier(peakTime, 100, 200, null, true, false), reloadedPeak, w);
		reloadedPeak = new PeakWindowModifier();
		reloadedPeak.setLocation(dam);
		show("Peak (25 % and 50 % of the peak)", new PeakWindowModifier(peakTime, 25, 50, null, true, true), reloadedPeak, w);
		show("Peak (below 5 before: not found)", new PeakWindowModifier(peakTime, 5, 200, null, true, false),
				new PeakWindowModifier(peakTime), w);
	}

	/** Applies the modifier, saves it as XML, loads the XML into the fresh one and applies that. */
	private static void show(String title, TimeWindowModifier m, TimeWindowModifier fresh, RunTimeWindow w) {
		System.out.println();
		System.out.println(title);
		System.out.println("  applied:  " + m.apply(w));
		Element el = new Element("TimeWindowModifier");
		m.saveData(el);
		System.out.println("  XML:      " + new XMLOutputter().outputString(el));
		fresh.loadData(el);
		System.out.println("  reloaded: " + fresh.apply(w));
	}

	private static RunTimeWindow window(String start, String end) {
		RunTimeWindow w = new RunTimeWindow();
		w.setStartTime(new HecTime(start));
		w.setEndTime(new HecTime(end));
		return w;
	}

	/** Hourly flows of 1 January 2020 from 00:00 to 23:00, peaking at 900 at 06:00. */
	private static TimeSeriesContainer hydrograph() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = PATH;
		tsc.parameter = "Flow";
		tsc.units = "cfs";
		tsc.type = "INST-VAL";
		tsc.values = new double[] {20, 40, 90, 180, 420, 700, 900, 820, 640, 480, 350, 260, 190, 140, 110, 90, 75,
				60, 50, 45, 40, 35, 30, 30};
		tsc.numberValues = tsc.values.length;
		tsc.interval = 60;
		tsc.setStartTime(new HecTime("2020-01-01T00:00"));
		return tsc;
	}
}
