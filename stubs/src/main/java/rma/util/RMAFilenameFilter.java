package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Stand-in for the maker's utility library (rma.util, served nowhere): a file filter by one
 * extension, usable in a JFileChooser (directories pass) and with File.list (names only).
 */
public class RMAFilenameFilter extends FileFilter implements FilenameFilter {

	private final String _suffix;
	private final String _description;

	/** ext without the dot, e.g. "shp"; the description is shown followed by "(*.ext)". */
	public RMAFilenameFilter(String ext, String description) {
		_suffix = "." + ext.toLowerCase(Locale.ROOT);
		_description = description + " (*" + _suffix + ")";
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || accept(null, file.getName());
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase(Locale.ROOT).endsWith(_suffix);
	}

	@Override
	public String getDescription() {
		return _description;
	}
}
