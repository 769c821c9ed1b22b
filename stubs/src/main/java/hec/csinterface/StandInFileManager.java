package hec.csinterface;

import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

/**
 * Stand-in for the maker's remote file manager (hec.csinterface, served nowhere): the files under
 * a root folder, on the disk of the server. A path is read below the root: "/", "\" and a drive
 * ("C:") at its start are dropped, and a path leading out of the root names no file. The
 * Identifiers answered keep the path they were asked by and carry a HecFile that reads and writes
 * through readFile and writeFile. Locks are held by the server, one a file, until unlockFile.
 */
public class StandInFileManager implements RmiFileManager, ControllableServer {

	private static final Logger LOGGER = Logger.getLogger(StandInFileManager.class.getName());

	private final Path _root;
	private final String _loginUrl;
	/** The locks held, by file. */
	private final Map<Path, FileLock> _locks = new HashMap<Path, FileLock>();

	/**
	 * @param root the folder whose files are served
	 * @param loginUrl the url of the login server
	 */
	public StandInFileManager(File root, String loginUrl) throws IOException {
		_root = root.toPath().toRealPath();
		_loginUrl = loginUrl;
	}

	/**
	 * @return the url of the login server this file server is registered with
	 */
	@Override
	public List getLoginServerUrlsRegisteredWith() {
		return new ArrayList<String>(Arrays.asList(_loginUrl));
	}

	/**
	 * @return the server's file for the path, or null when the path leads out of the root
	 */
	private Path resolve(String path) {
		if (path == null) {
			return null;
		}
		String rel = path.replace('\\', '/').replaceFirst("^[A-Za-z]:", "").replaceFirst("^/+", "");
		Path file = _root.resolve(rel).normalize();
		return file.startsWith(_root) ? file : null;
	}

	private Identifier identifier(String path, Path file, String userId) {
		Identifier id = new Identifier(path);
		id.setFile(new HecFile(path, this, userId, file.toFile()));
		return id;
	}

	private static String child(String dir, String name) {
		return dir == null || dir.isEmpty() ? name : dir.replaceFirst("[/\\\\]+$", "") + "/" + name;
	}

	@Override
	public boolean isAlive() {
		return true;
	}

	@Override
	public Identifier openFile(String userId, Identifier id) {
		Path file = resolve(id.getPath());
		return file == null || !Files.exists(file) ? null : identifier(id.getPath(), file, userId);
	}

	@Override
	public Identifier newFile(String userId, Identifier id) {
		Path file = resolve(id.getPath());
		if (file == null) {
			return null;
		}
		boolean directory = id.getPath().endsWith("/") || id.getPath().endsWith("\\");
		try {
			Files.createDirectories(directory ? file : file.getParent());
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "newFile:cannot make " + id.getPath() + " " + e);
			return null;
		}
		return identifier(id.getPath(), file, userId);
	}

	@Override
	public synchronized boolean lockFile(Identifier id, FileLock lock) {
		Path file = resolve(id.getPath());
		if (file == null || _locks.containsKey(file)) {
			return false;
		}
		FileLock held = new FileLock();
		if (!held.acquire(file.toFile())) {
			return false;
		}
		_locks.put(file, held);
		return true;
	}

	@Override
	public synchronized boolean unlockFile(Identifier id, FileLock lock) {
		FileLock held = _locks.remove(resolve(id.getPath()));
		return held != null && held.release();
	}

	private static boolean matches(String name, List<String> filters) {
		for (String filter : filters) {
			String end = filter.startsWith("*") ? filter.substring(1) : filter;
			if (end.isEmpty() || name.toLowerCase().endsWith(end.toLowerCase())) {
				return true;
			}
		}
		return filters.isEmpty();
	}

	private static File[] sorted(Path dir) {
		File[] files = dir.toFile().listFiles();
		Arrays.sort(files);
		return files;
	}

	@Override
	public List<Identifier> getRemoteFileIDList(String user, String directory, String filter) {
		Path dir = resolve(directory);
		if (dir == null || !Files.isDirectory(dir)) {
			return null;
		}
		List<String> filters = filter == null ? Collections.<String>emptyList() : Collections.singletonList(filter);
		List<Identifier> ids = new ArrayList<Identifier>();
		for (File f : sorted(dir)) {
			if (f.isDirectory() || matches(f.getName(), filters)) {
				ids.add(identifier(child(directory, f.getName()), f.toPath(), user));
			}
		}
		return ids;
	}

	@Override
	public List<Identifier> getRemoteFileIDList(String user, String directory, Vector<String> filters, boolean recurse) {
		Path dir = resolve(directory);
		if (dir == null || !Files.isDirectory(dir)) {
			return null;
		}
		List<Identifier> ids = new ArrayList<Identifier>();
		addFiles(user, directory, dir, filters == null ? Collections.<String>emptyList() : filters, recurse, ids);
		return ids;
	}

	private void addFiles(String user, String directory, Path dir, List<String> filters, boolean recurse, List<Identifier> ids) {
		for (File f : sorted(dir)) {
			String path = child(directory, f.getName());
			if (f.isDirectory()) {
				if (recurse) {
					addFiles(user, path, f.toPath(), filters, true, ids);
				}
			} else if (matches(f.getName(), filters)) {
				ids.add(identifier(path, f.toPath(), user));
			}
		}
	}

	@Override
	public List<Identifier> getRemoteDriveIDList(String userId) {
		return new ArrayList<Identifier>(Collections.singletonList(identifier("/", _root, userId)));
	}

	@Override
	public boolean fileExists(String path) {
		Path file = resolve(path);
		return file != null && Files.exists(file);
	}

	@Override
	public boolean copyFile(Identifier source, Identifier destination) {
		Path src = resolve(source.getPath());
		Path dst = resolve(destination.getPath());
		if (src == null || dst == null || !Files.isRegularFile(src)) {
			return false;
		}
		try {
			Files.createDirectories(dst.getParent());
			Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "copyFile:cannot copy " + source + " to " + destination + " " + e);
			return false;
		}
	}

	@Override
	public boolean copyDirectory(Identifier source, Identifier destination) {
		Path src = resolve(source.getPath());
		Path dst = resolve(destination.getPath());
		if (src == null || dst == null || !Files.isDirectory(src) || dst.startsWith(src)) {
			return false;
		}
		try (Stream<Path> files = Files.walk(src)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = dst.resolve(src.relativize(f));
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "copyDirectory:cannot copy " + source + " to " + destination + " " + e);
			return false;
		}
	}

	/**
	 * The root itself is not deleted.
	 */
	@Override
	public boolean deleteDirectory(String path) {
		Path dir = resolve(path);
		if (dir == null || dir.equals(_root) || !Files.isDirectory(dir)) {
			return false;
		}
		try (Stream<Path> files = Files.walk(dir)) {
			for (Path f : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
				Files.delete(f);
			}
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "deleteDirectory:cannot delete " + path + " " + e);
			return false;
		}
	}

	@Override
	public byte[] readFile(String userId, Identifier id) {
		Path file = resolve(id.getPath());
		try {
			return file == null ? null : Files.readAllBytes(file);
		} catch (IOException e) {
			LOGGER.log(Level.FINE, "readFile:cannot read " + id + " " + e);
			return null;
		}
	}

	@Override
	public boolean writeFile(String userId, Identifier id, byte[] bytes, boolean append) {
		Path file = resolve(id.getPath());
		if (file == null || bytes == null) {
			return false;
		}
		try {
			Files.createDirectories(file.getParent());
			Files.write(file, bytes, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "writeFile:cannot write " + id + " " + e);
			return false;
		}
	}
}
