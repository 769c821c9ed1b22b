package hec2.map.graphicElements;

import java.awt.Color;

/**
 * A line element for a levee, with its own color.
 */
public class LeveeElement extends LineElement {

	private static final long serialVersionUID = 3742628340213123163L;

	/**
	 * Defaults to black until setColor is called.
	 */
	private Color _color = Color.black;

	/**
	 * get the color for the LeveeElement
	 */
	public Color getColor() {
		return _color;
	}
	/**
	 * set the color for the LeveeElement
	 */
	public void setColor(Color color) {
		_color = color;
	}

	/**
	 * Return String representing the type of element.
	 */
	@Override
	public String getElementType() {
		return GraphicElementsI18n.getI18n("GraphicElement.Levee").getText();
	}



}
