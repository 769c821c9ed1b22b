package hec2.map.graphicElements;

import hec.map.LocalPt;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;

import rma.swing.RmaImage;

/**
 * An image drawn centred on a point, the point being given in the element's coordinate
 * reference system.
 */
public class IconElement extends PointElement {

	private static final long serialVersionUID = 4469102946127850623L;

	private String _iconName;
	/**
	 * Cache of the image loaded from _iconName; cleared whenever the name changes.
	 */
	private transient Icon _icon;

	/**
	 * Set the image drawn: a class path resource, a file path or a URL.
	 */
	public void setIconName(String iconName) {
		_iconName = iconName;
		_icon = null;
	}

	/**
	 * The label of the element's type, as shown on its menu.
	 */
	public String getType() {
		return getElementType();
	}

	@Override
	protected String getTypeKey() {
		return "GraphicElement.Icon";
	}

	/**
	 * Draws the image centred on the point, framed in yellow when selected.
	 */
	@Override
	public void draw(Graphics g, MapPanel mp, boolean drawSelected, boolean highlight) {
		LocalPt lp = toLocal(mp, getPoint());
		if (lp == null) return;
		if (_icon == null) _icon = RmaImage.getImageIcon(_iconName);
		int x = lp.x - _icon.getIconWidth() / 2;
		int y = lp.y - _icon.getIconHeight() / 2;
		_icon.paintIcon(mp, g, x, y);
		if (drawSelected) {
			g.setColor(Color.yellow);
			g.drawRect(x - 1, y - 1, _icon.getIconWidth() + 1, _icon.getIconHeight() + 1);
		}
	}
}
