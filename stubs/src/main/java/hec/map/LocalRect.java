package hec.map;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a rectangle in the pixel
 * coordinates of a map panel. Borders count as inside, so a rectangle of zero width still meets
 * the rectangles it touches.
 */
public class LocalRect {

	public int x;
	public int y;
	public int width;
	public int height;

	public LocalRect() {
	}

	public LocalRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Whether the two rectangles share at least one point. */
	public boolean intersects(LocalRect r) {
		return r.x <= x + width && x <= r.x + r.width && r.y <= y + height && y <= r.y + r.height;
	}

	/** Whether the other rectangle lies wholly inside this one. */
	public boolean contains(LocalRect r) {
		return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
	}
}
