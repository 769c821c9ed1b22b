package hec.io;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;

/**
 * Stand-in for the maker's file lock (hec.io, served nowhere): an exclusive lock on a file, taken
 * with acquire (RmaFile.lockFile) and given back with release (RmaFile.unlockFile). It is an
 * operating-system lock, so other processes see the file locked while it is held. Sent to a file
 * server (hec.csinterface.RmiFileManager) it names the lock asked for; the server holds its own.
 */
public class FileLock implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient FileChannel _channel;
	private transient java.nio.channels.FileLock _lock;

	/**
	 * Locks the file, creating it when it is missing.
	 * @return true when this lock holds the file afterwards; false when another holder has it
	 */
	public synchronized boolean acquire(File file) {
		if (_lock != null) {
			return _lock.isValid();
		}
		try {
			_channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.READ,
					StandardOpenOption.WRITE);
			_lock = _channel.tryLock();
		} catch (IOException | OverlappingFileLockException e) {
			_lock = null;
		}
		if (_lock == null) {
			release();
		}
		return _lock != null;
	}

	/**
	 * @return true when the lock was held and is now given back
	 */
	public synchronized boolean release() {
		boolean held = _lock != null;
		try {
			if (_channel != null) {
				_channel.close();
			}
		} catch (IOException e) {
			held = false;
		}
		_channel = null;
		_lock = null;
		return held;
	}
}
