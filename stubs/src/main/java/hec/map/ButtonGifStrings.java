package hec.map;

import java.io.Serializable;

/**
 * Stand-in for the maker's map library (hec.map, served nowhere): the names of the GIF images
 * of a map tool's button.
 */
public class ButtonGifStrings implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] _gifNames;

	public ButtonGifStrings(String... gifNames) {
		_gifNames = gifNames.clone();
	}

	public String[] getGifNames() {
		return _gifNames.clone();
	}
}
