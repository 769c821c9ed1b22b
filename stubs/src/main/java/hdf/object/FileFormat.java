package hdf.object;

import io.jhdf.HdfFile;
import io.jhdf.api.Attribute;
import io.jhdf.api.Dataset;
import io.jhdf.api.Node;
import io.jhdf.exceptions.HdfInvalidPathException;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Stand-in for the HDF-Java object API (hdf.object, served nowhere), handed on to io.jhdf: an HDF5
 * file opened read only. {@link #getFileFormat} gives the format, {@link #createInstance} one file of
 * it; {@link #get} opens the file when it is not open (also after {@link #close}) and returns the
 * object at a path as a {@link Group}, {@link ScalarDS} or {@link CompoundDS}, or null when the path
 * does not exist. Repeated and trailing slashes in a path are ignored. Attributes and group members
 * are listed in name order, as HDF5's name index gives them.
 */
public class FileFormat {

	/** The name of the HDF5 format, as {@link #getFileFormat} takes it. */
	public static final String FILE_TYPE_HDF5 = "HDF5";
	/** Read-only access, the only access this stand-in gives. */
	public static final int READ = 2;

	private static final Logger LOGGER = Logger.getLogger(FileFormat.class.getName());

	private final Path _path;
	private HdfFile _file;

	private FileFormat(Path path) {
		_path = path;
	}

	/** The format of that name ("HDF5", any case), or null for any other format. */
	public static FileFormat getFileFormat(String type) {
		return FILE_TYPE_HDF5.equalsIgnoreCase(type) ? new FileFormat(null) : null;
	}

	/**
	 * One file of this format, not yet open. The access is read only whatever {@code access} says.
	 *
	 * @throws FileNotFoundException when the file does not exist
	 */
	public FileFormat createInstance(String path, int access) throws Exception {
		Path file = Paths.get(path);
		if (!Files.isRegularFile(file)) {
			throw new FileNotFoundException(path);
		}
		return new FileFormat(file);
	}

	/** Opens the file (again, if it was closed); returns 1 once open. */
	public synchronized long open() throws Exception {
		if (_path == null) {
			throw new IllegalStateException("no file: use createInstance");
		}
		if (_file == null) {
			_file = new HdfFile(_path);
			LOGGER.fine(() -> "hdf.object stand-in: opened " + _path);
		}
		return 1;
	}

	/** Closes the file; later calls of {@link #get} open it again. */
	public synchronized void close() throws Exception {
		if (_file != null) {
			_file.close();
			_file = null;
		}
	}

	/** The object at that path ("/" is the root group), or null when there is none. */
	public synchronized HObject get(String path) throws Exception {
		open();
		String clean = path.replaceAll("/+", "/");
		if (clean.length() > 1 && clean.endsWith("/")) {
			clean = clean.substring(0, clean.length() - 1);
		}
		if (clean.isEmpty() || clean.equals("/")) {
			return new Group(this, _file);
		}
		try {
			return wrap(_file.getByPath(clean));
		} catch (HdfInvalidPathException e) {
			return null;
		}
	}

	HObject wrap(Node node) {
		if (node.isGroup()) {
			return new Group(this, (io.jhdf.api.Group) node);
		}
		if (node instanceof Dataset) {
			Dataset dataset = (Dataset) node;
			return dataset.isCompound() ? new CompoundDS(this, dataset) : new ScalarDS(this, dataset);
		}
		return null;
	}

	static List<hdf.object.Attribute> attributes(Node node) {
		List<hdf.object.Attribute> list = new ArrayList<>();
		for (Attribute attribute : node.getAttributes().values()) {
			list.add(new hdf.object.Attribute(attribute.getName(), HObject.flatten(attribute.getData())));
		}
		list.sort(Comparator.comparing(hdf.object.Attribute::getName));
		return list;
	}
}
