package hec.map;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): the transform between world
 * coordinates and the pixels of a map panel. One world unit is the same number of pixels in both
 * directions; north is up.
 */
public class MapScale {

	/** Part of the view kept free around the fitted world rectangle, on each side. */
	private static final double MARGIN = 0.05;

	private double _pixelsPerUnit = 1.0;
	/** World coordinates of the top-left pixel. */
	private double _leftE;
	private double _topN;
	private int _width;
	private int _height;

	/**
	 * Fits the world rectangle into a view of the given pixel size, keeping the aspect ratio and
	 * centering it. A rectangle without width or height is shown one world unit across.
	 */
	public void setView(WorldRect world, int width, int height) {
		_width = Math.max(width, 1);
		_height = Math.max(height, 1);
		if (world == null || world.isEmpty()) {
			return;
		}
		double spanE = Math.max(world.maxE - world.minE, 0.0);
		double spanN = Math.max(world.maxN - world.minN, 0.0);
		if (spanE == 0.0 && spanN == 0.0) {
			spanE = 1.0;
			spanN = 1.0;
		}
		double usable = 1.0 - 2.0 * MARGIN;
		double scaleE = spanE > 0.0 ? _width * usable / spanE : Double.POSITIVE_INFINITY;
		double scaleN = spanN > 0.0 ? _height * usable / spanN : Double.POSITIVE_INFINITY;
		_pixelsPerUnit = Math.min(scaleE, scaleN);
		double centerE = (world.minE + world.maxE) / 2.0;
		double centerN = (world.minN + world.maxN) / 2.0;
		_leftE = centerE - _width / 2.0 / _pixelsPerUnit;
		_topN = centerN + _height / 2.0 / _pixelsPerUnit;
	}

	/** Converts the world point into the given pixel point. */
	public void wp2lp(WorldPt wp, LocalPt lp) {
		lp.x = (int) Math.round((wp.e - _leftE) * _pixelsPerUnit);
		lp.y = (int) Math.round((_topN - wp.n) * _pixelsPerUnit);
	}

	public LocalPt wp2lp(WorldPt wp) {
		LocalPt lp = new LocalPt();
		wp2lp(wp, lp);
		return lp;
	}

	/** Converts the pixel point into the given world point. */
	public void lp2wp(LocalPt lp, WorldPt wp) {
		wp.e = _leftE + lp.x / _pixelsPerUnit;
		wp.n = _topN - lp.y / _pixelsPerUnit;
	}

	/** The pixel rectangle covered by the world rectangle; an empty one meets no view. */
	public LocalRect wr2lr(WorldRect wr) {
		if (wr.isEmpty()) {
			return new LocalRect(-1, -1, -1, -1);
		}
		LocalPt a = wp2lp(new WorldPt(wr.minE, wr.maxN));
		LocalPt b = wp2lp(new WorldPt(wr.maxE, wr.minN));
		return new LocalRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	/** The pixel rectangle of the whole view. */
	public LocalRect getViewRect() {
		return new LocalRect(0, 0, _width, _height);
	}
}
