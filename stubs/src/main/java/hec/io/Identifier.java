package hec.io;

import com.ixnebex.io.RmaFile;

/**
 * Stand-in for the maker's data identifier (hec.io, served nowhere): names the file that data is
 * read from or written to, by its path and, once set, the program's file for that path.
 */
public class Identifier {

	private final String _path;
	private RmaFile _file;

	/**
	 * @param path the path of the data file
	 */
	public Identifier(String path) {
		_path = path;
	}

	public String getPath() {
		return _path;
	}

	/**
	 * @param file the program's file for the path (from the file manager)
	 */
	public void setFile(RmaFile file) {
		_file = file;
	}

	/**
	 * @return the file set, or else a local file of the path
	 */
	public RmaFile getFile() {
		return _file != null ? _file : new RmaFile(_path);
	}
}
