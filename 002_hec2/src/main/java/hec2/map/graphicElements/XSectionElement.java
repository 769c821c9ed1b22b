package hec2.map.graphicElements;

/**
 * A cross section on the map: the line across a stream along which it is cut.
 */
public class XSectionElement extends LineElement {

	private static final long serialVersionUID = 2304695527341178902L;

	/**
	 * Return String representing the type of element.
	 */
	@Override
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.XSection").getText();
	}
}
