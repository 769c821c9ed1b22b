package hec.io;

import com.ixnebex.io.RmaFile;

import java.io.Serializable;

/**
 * Stand-in for the maker's data identifier (hec.io, served nowhere): names the file that data is
 * read from or written to, by its path and, once set, the file for that path. A file server
 * (hec.csinterface.RmiFileManager) answers with Identifiers whose HecFile reads and writes its
 * files.
 */
public class Identifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _path;
	private HecFile _file;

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
	 * @param file the file for the path (from a file manager); a file that is no HecFile is kept
	 *        as a HecFile of its path
	 */
	public void setFile(RmaFile file) {
		_file = file == null || file instanceof HecFile ? (HecFile) file : new HecFile(file.getPath());
	}

	/**
	 * @return the file set, or else a local file of the path
	 */
	public HecFile getFile() {
		return _file != null ? _file : new HecFile(_path);
	}

	@Override
	public String toString() {
		return _path;
	}
}
