package hec2.map.graphicElements;

/**
 * The point on the map where diverted water comes out.
 */
public class DivertedOutletElement extends PointElement {

	private static final long serialVersionUID = 6613254039527404425L;

	@Override
	protected String getTypeKey() {
		return "GraphicElement.DivertedOutlet";
	}
}
