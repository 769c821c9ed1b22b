package com.ixnebex.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import hec.appInterface.FileOpener;

/**
 * Access to the files of the program, on the local disk (FileManagerImpl) or on a file server.
 * Paths are plain path strings.
 */
public interface FileManager extends FileOpener {

	/**
	 * @return the file at the path (it need not exist), or null when it cannot be had
	 */
	RmaFile getFile(String path);

	/**
	 * @param makeDir whether to create the file's missing parent directories
	 * @return the file at the path (it need not exist), or null when it cannot be had
	 */
	RmaFile getFile(String path, boolean makeDir);

	boolean fileExists(String path);

	/**
	 * Creates the directory and its missing parents.
	 * @return true when the directory exists afterwards
	 */
	boolean createDirectory(String path);

	/**
	 * @return the paths of the files of the directory that the filter accepts (all when null)
	 */
	List<String> list(String dir, FilenameFilter filter);

	/**
	 * @param recurse whether to list the files of the subdirectories too
	 * @return the paths of the files that the filter accepts (all when null)
	 */
	List<String> list(String dir, FilenameFilter filter, boolean recurse);

	/**
	 * Copies the file, replacing the destination.
	 * @return true when copied
	 */
	boolean copyFile(RmaFile source, RmaFile destination);

	/**
	 * Copies the files that the filter accepts (all when null) and the subdirectories.
	 * @param callback told after each file, may be null
	 * @return true when every file was copied
	 */
	boolean copyDirectory(String sourceDir, String destinationDir, FilenameFilter filter, CopyDirProgressCallback callback);

	/**
	 * Deletes the directory with everything in it.
	 * @return true when it is gone
	 */
	boolean deleteDirectory(File directory);

	/**
	 * @return the file of that name among the user's preference files
	 */
	RmaFile getUserPreferencesFile(String fileName);

	void addFileListener(RmaFile file, FileListener listener);

	void removeFileListener(RmaFile file, FileListener listener);

	/**
	 * Sets the file's modification time and tells its listeners.
	 */
	void updateFileTime(RmaFile file, long time);

	/**
	 * @return the number of files directly in the directory (0 when it is not one)
	 */
	int getFileCount(String dir);
}
