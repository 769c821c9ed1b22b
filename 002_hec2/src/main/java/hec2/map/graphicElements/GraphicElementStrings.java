/*
 * Maps fixed string keys to localized text from one resource bundle, which is loaded once when the
 * class is first initialized. The public constants hold bundle keys, not display text, and callers
 * pass them to getString. getString looks the key up and, if the bundle has no such entry, returns
 * a marked copy of the key instead of throwing. The class has only static members and cannot be
 * instantiated.
 */
package hec2.map.graphicElements;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class GraphicElementStrings {

	/**
	 * Base name of the bundle; ResourceBundle resolves it against the default locale, so a
	 * locale-specific variant is preferred over the base file when one exists.
	 */
	private static final String BUNDLE_NAME = "hec2.map.graphicElements.GE"; //$NON-NLS-1$

	/**
	 * Loaded eagerly during class initialization. If getBundle finds no bundle, its
	 * MissingResourceException makes initialization fail, so every later use of this class fails
	 * too.
	 */
	private static final ResourceBundle resourceBundle = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private GraphicElementStrings() {
	}

	/**
	 * Lookup matches these values exactly against entries in the bundle, so changing a value means
	 * changing the matching bundle entry.
	 */
	public static final String GE_MOUSE_HANDLER_DEFAULT_PLOT = "GeMouseHandler.DefaultPlot";
	public static final String GE_MOUSE_HANDLER_REPORT = "GeMouseHandler.Report";
	public static final String GE_MOUSE_HANDLER_EDIT = "GeMouseHandler.Edit";
	public static final String GE_MOUSE_HANDLER_EDIT_RESERVOIR = "GeMouseHandler.EditReservoir";
	public static final String GE_MOUSE_HANDLER_EDIT_JUNCTION = "GeMouseHandler.EditJunction";
	public static final String GE_MOUSE_HANDLER_EDIT_DIVERSION = "GeMouseHandler.EditDiversion";
	public static final String GE_MOUSE_HANDLER_EDIT_REACH = "GeMouseHandler.EditReach";
	public static final String GE_MOUSE_HANDLER_EDIT_IMPACT_AREA = "GeMouseHandler.EditImpactArea";
	public static final String GE_MOUSE_HANDLER_EDIT_CROSS_SECTION = "GeMouseHandler.EditCrossSection";
	public static final String GE_MOUSE_HANDLER_RESERVOIR = "GeMouseHandler.Reservoir";
	public static final String GE_MOUSE_HANDLER_JUNCTION = "GeMouseHandler.Junction";
	public static final String GE_MOUSE_HANDLER_DIVERSION = "GeMouseHandler.Diversion";
	public static final String GE_MOUSE_HANDLER_DIVERTED_OUTLET = "GeMouseHandler.DivertedOutlet";
	public static final String GE_MOUSE_HANDLER_REACH = "GeMouseHandler.Reach";
	public static final String GE_MOUSE_HANDLER_IMPACT_AREA = "GeMouseHandler.ImpactArea";
	public static final String GE_MOUSE_HANDLER_CROSS_SECTION = "GeMouseHandler.CrossSection";
	public static final String GRAPHIC_ELEMENT_VIEWER_ACTION = "GraphicElementViewerAction";
	/**
	 * These keys are the ones passed to GraphicElementsI18n by the element classes, for example
	 * "GraphicElement.Reservoir".
	 */
	public static final String GRAPHIC_ELEMENT_XSECTION = "GraphicElement.XSection";
	public static final String GRAPHIC_ELEMENT_RESERVOIR = "GraphicElement.Reservoir";
	public static final String GRAPHIC_ELEMENT_REACH = "GraphicElement.Reach";
	public static final String GRAPHIC_ELEMENT_SEGMENTEDREACH = "GraphicElement.SegmentedReach";
	public static final String GRAPHIC_ELEMENT_JUNCTION = "GraphicElement.Junction";
	public static final String GRAPHIC_ELEMENT_DIVERSION = "GraphicElement.Diversion";
	public static final String GRAPHIC_ELEMENT_DIVERTEDOUTLET = "GraphicElement.DivertedOutlet";
	public static final String GRAPHIC_ELEMENT_ICON = "GraphicElement.Icon";
	public static final String GRAPHIC_ELEMENT_IMPACTAREA = "GraphicElement.ImpactArea";
	public static final String GRAPHIC_ELEMENT_LEVEE = "GraphicElement.Levee";
	public static final String GRAPHIC_ELEMENT_GLYPH = "GraphicElement.Glyph";
	public static final String GRAPHIC_ELEMENT_POINT = "GraphicElement.Point";
	public static final String GRAPHIC_ELEMENT_POLYGON = "GraphicElement.Polygon";
	public static final String GRAPHIC_ELEMENT_CENTEREDPOLYGON = "GraphicElement.CenteredPolygon";
	public static final String GRAPHIC_ELEMENT_STREAMPOINT = "GraphicElement.StreamPoint";

	/**
	 * Key of the stream alignment selection title.
	 */
	public static final String SELECT_STREAM_ALIGNMENT_TITLE = "Select.StreamAlignment.Title";

	/**
	 * Retrieves a string for a given key
	 * 
	 * @param key
	 *            - key for a string
	 * @return the corresponding string, or the key enclosed in '!' if not found
	 */
	public static String getString(String key) {
		// A null key makes ResourceBundle.getString throw NullPointerException, which this catch
		// does not handle.
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// For example, a key "Foo.Bar" with no entry comes back as "!Foo.Bar!", so an
			// unresolved key stays visible in the text instead of causing an exception.
			return '!' + key + '!';
		}
	}
}
