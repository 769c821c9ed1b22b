package com.ixnebex.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A file of the program, read and written through buffered streams. Subclasses serve files that
 * are not on the local disk.
 */
public class RmaFile extends File {

	public RmaFile(String pathname) {
		super(pathname);
	}

	/**
	 * A file that does not exist yet is writable when its nearest existing ancestor is a
	 * writable directory (getBufferedWriter creates the missing directories).
	 */
	@Override
	public boolean canWrite() {
		if (exists()) {
			return super.canWrite();
		}
		File dir = getAbsoluteFile().getParentFile();
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir != null && dir.isDirectory() && dir.canWrite();
	}

	/**
	 * @return a reader on the file, or null when it cannot be opened
	 */
	public BufferedReader getBufferedReader() {
		try {
			return new BufferedReader(new FileReader(this));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Creates the parent directory when it is missing.
	 * @return a writer that replaces the file, or null when it cannot be opened
	 */
	public BufferedWriter getBufferedWriter() {
		try {
			File parent = getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			return new BufferedWriter(new FileWriter(this));
		} catch (IOException e) {
			return null;
		}
	}
}
