package com.ixnebex.io;

/**
 * Told when a watched file changes (see FileManager.addFileListener).
 */
public interface FileListener {

	/**
	 * @param file the file that changed
	 */
	void fileChanged(RmaFile file);
}
