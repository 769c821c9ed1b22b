/*
 * Serves FileManager on the local disk through java.io and java.nio.file, and holds the
 * program-wide FileManager in a static field that setFileManager can replace. Listing walks
 * directories in sorted order and feeds copyDirectory, which rebuilds each file's destination from
 * its path relative to the source root. File listeners are kept per absolute path, and in this
 * class only updateFileTime calls them. I/O failures are logged or reported as false rather than
 * thrown.
 */
package com.ixnebex.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The FileManager of the local disk. The program's file manager in use is kept here
 * (getFileManager/setFileManager); it is this one unless a file server was chosen.
 */
public class FileManagerImpl implements FileManager {

	private static final Logger LOGGER = Logger.getLogger(FileManagerImpl.class.getName());

	private static FileManager _fileManager = new FileManagerImpl();

	/** Listeners by absolute file path. */
	private final Map<String, List<FileListener>> _listeners = new HashMap<String, List<FileListener>>();

	/**
	 * @return the file manager in use (never null)
	 */
	public static FileManager getFileManager() {
		return _fileManager;
	}

	/**
	 * @param fileManager the file manager to use; null goes back to the local disk
	 */
	public static void setFileManager(FileManager fileManager) {
		// Null resets to a fresh local manager, so getFileManager never returns null; the new
		// instance starts with no file listeners.
		_fileManager = fileManager == null ? new FileManagerImpl() : fileManager;
	}

	@Override
	public RmaFile getFile(String path) {
		return getFile(path, false);
	}

	@Override
	public RmaFile getFile(String path, boolean makeDir) {
		if (path == null) {
			return null;
		}
		RmaFile file = new RmaFile(path);
		if (makeDir) {
			File parent = file.getAbsoluteFile().getParentFile();
			// The isDirectory check is needed because mkdirs returns false for a directory that
			// already exists; a real failure is only logged and the file is still returned.
			if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
				LOGGER.log(Level.WARNING, "getFile:failed to create directory " + parent);
			}
		}
		return file;
	}

	@Override
	public boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	@Override
	public boolean createDirectory(String path) {
		File dir = new File(path);
		// isDirectory comes first because mkdirs alone would return false for an existing
		// directory.
		return dir.isDirectory() || dir.mkdirs();
	}

	@Override
	public List<String> list(String dir, FilenameFilter filter) {
		return list(dir, filter, false);
	}

	@Override
	public List<String> list(String dir, FilenameFilter filter, boolean recurse) {
		List<String> paths = new ArrayList<String>();
		addFiles(new File(dir), filter, recurse, paths);
		return paths;
	}

	private static void addFiles(File dir, FilenameFilter filter, boolean recurse, List<String> paths) {
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable directory, so the list is simply
		// left unchanged.
		if (files == null) {
			return;
		}
		// Sorting fixes the order of the paths and so of copyDirectory's progress calls;
		// directories are never added, and the filter is asked only about files, with their own
		// parent directory.
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				if (recurse) {
					addFiles(f, filter, true, paths);
				}
			} else if (filter == null || filter.accept(dir, f.getName())) {
				paths.add(f.getPath());
			}
		}
	}

	@Override
	public boolean copyFile(RmaFile source, RmaFile destination) {
		if (source == null || destination == null) {
			return false;
		}
		try {
			File parent = destination.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "copyFile:failed to copy " + source + " to " + destination + " " + e);
			return false;
		}
	}

	@Override
	public boolean copyDirectory(String sourceDir, String destinationDir, FilenameFilter filter, CopyDirProgressCallback callback) {
		File src = new File(sourceDir);
		if (!src.isDirectory()) {
			return false;
		}
		List<String> paths = list(sourceDir, filter, true);
		String srcRoot = src.getAbsolutePath();
		// The result starts from whether the destination directory exists.
		boolean ok = createDirectory(destinationDir);
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			// Example: root /data/src and path /data/src/sub/a.txt give /sub/a.txt, copied to
			// destinationDir + /sub/a.txt; copyFile makes the missing sub directory.
			String relative = new File(path).getAbsolutePath().substring(srcRoot.length());
			// &= keeps copying after a failure, so one bad file makes the result false without
			// stopping the rest.
			ok &= copyFile(new RmaFile(path), new RmaFile(destinationDir + relative));
			if (callback != null) {
				// done counts files attempted, failed ones included, so the last call has done
				// equal to total.
				callback.progress(path, i + 1, paths.size());
			}
		}
		return ok;
	}

	@Override
	public boolean deleteDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Subdirectories are emptied before they are deleted; single failed deletes
					// are not checked, only whether the top directory is gone.
					deleteDirectory(f);
				} else {
					f.delete();
				}
			}
		}
		// A directory that was already missing counts as deleted.
		return directory.delete() || !directory.exists();
	}

	@Override
	public RmaFile getUserPreferencesFile(String fileName) {
		return getFile(System.getProperty("user.home") + File.separator + ".ixnebex" + File.separator + fileName, true);
	}

	@Override
	public void addFileListener(RmaFile file, FileListener listener) {
		synchronized (_listeners) {
			// A copy-on-write list per path lets updateFileTime call listeners outside the lock
			// while others are added or removed.
			_listeners.computeIfAbsent(file.getAbsolutePath(), k -> new CopyOnWriteArrayList<FileListener>()).add(listener);
		}
	}

	@Override
	public void removeFileListener(RmaFile file, FileListener listener) {
		synchronized (_listeners) {
			List<FileListener> list = _listeners.get(file.getAbsolutePath());
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	@Override
	public void updateFileTime(RmaFile file, long time) {
		if (!file.setLastModified(time)) {
			LOGGER.log(Level.WARNING, "updateFileTime:failed for " + file.getAbsolutePath());
		}
		List<FileListener> list;
		synchronized (_listeners) {
			// Only the lookup is locked; listeners are told even when setting the time failed.
			list = _listeners.get(file.getAbsolutePath());
		}
		if (list != null) {
			for (FileListener listener : list) {
				listener.fileChanged(file);
			}
		}
	}

	@Override
	public int getFileCount(String dir) {
		File[] files = new File(dir).listFiles(File::isFile);
		// Only plain files are counted; a path that is not a directory gives null and so 0.
		return files == null ? 0 : files.length;
	}
}
