package hec.map;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): a point in the pixel
 * coordinates of a map panel (y grows downwards).
 */
public class LocalPt {

	public int x;
	public int y;

	public LocalPt() {
	}

	public LocalPt(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
