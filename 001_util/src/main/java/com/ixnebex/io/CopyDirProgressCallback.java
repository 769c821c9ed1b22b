package com.ixnebex.io;

/**
 * Told of the progress of FileManager.copyDirectory, once a file is copied.
 */
public interface CopyDirProgressCallback {

	/**
	 * @param path the file just copied (source path)
	 * @param done the number of files copied so far
	 * @param total the number of files to copy
	 */
	void progress(String path, int done, int total);
}
