package hec2.map.graphicElements;

/**
 * An impact area on the map: the region that a flood damages.
 */
public class ImpactAreaElement extends PolygonElement {

	private static final long serialVersionUID = -5153080452880769932L;

	/**
	 * Return String representing the type of element.
	 */
	@Override
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.ImpactArea").getText();
	}
}
