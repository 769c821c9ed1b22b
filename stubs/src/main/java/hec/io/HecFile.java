package hec.io;

import com.ixnebex.io.RmaFile;

/**
 * Stand-in for the maker's data file (hec.io, served nowhere): a file on the local disk. Its
 * reading, writing, locking, compression and check sum are those of the program's RmaFile, so a
 * HecFile wrapped as an RmaFile (hec2.io.RmaToHecFile) reads and writes the same bytes.
 */
public class HecFile extends RmaFile {

	public HecFile(String path) {
		super(path);
	}
}
