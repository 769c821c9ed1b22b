package hec2.map.graphicElements;

/**
 * A diversion on the map: the line from where water leaves a stream to where it goes.
 */
public class DiversionElement extends LineElement {

	private static final long serialVersionUID = -8805573940392153716L;

	/**
	 * Return String representing the type of element.
	 */
	@Override
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.Diversion").getText();
	}
}
