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
