package com.ixnebex.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds an exclusive lock on a lock file, so that only one holder at a time can use what the file
 * guards. A shutdown hook releases the lock when the program ends.
 */
public class FileLockHolder {

	private final File lockFile;
	private FileChannel channel;
	private FileLock lock;
	private final Thread shutdownHook = new FileUnlockThread(this);

	public FileLockHolder(File lockFile) {
		this.lockFile = lockFile;
	}

	/**
	 * Takes the lock.
	 * @return true when this holder holds the lock; false when another holder has it
	 */
	public synchronized boolean lock() {
		if (lock != null) {
			return true;
		}
		try {
			channel = new RandomAccessFile(lockFile, "rw").getChannel();
			lock = channel.tryLock();
		} catch (IOException | OverlappingFileLockException ex) {
			Logger.getLogger(FileLockHolder.class.getName()).log(Level.INFO, "lock:file is locked " + lockFile.getAbsolutePath());
			lock = null;
		}
		if (lock == null) {
			closeChannel();
			return false;
		}
		Runtime.getRuntime().addShutdownHook(shutdownHook);
		return true;
	}

	/**
	 * Releases the lock, if held.
	 */
	public void unlock() {
		shutdownHook.run();
	}

	public boolean isLocked() {
		return lock != null;
	}

	private void closeChannel() {
		try {
			if (channel != null) {
				channel.close();
			}
		} catch (IOException ex) {
		}
		channel = null;
	}

	static FileLock getLock(FileLockHolder holder) {
		return holder.lock;
	}

	static void setLock(FileLockHolder holder, FileLock lock) {
		holder.lock = lock;
		if (lock == null) {
			holder.closeChannel();
		}
	}

	static File getLockFile(FileLockHolder holder) {
		return holder.lockFile;
	}

	static Thread getShutdownHook(FileLockHolder holder) {
		return holder.shutdownHook;
	}
}
