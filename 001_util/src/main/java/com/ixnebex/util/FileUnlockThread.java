/*
 * Releases a lock held by a FileLockHolder, clears it, and then deregisters the holder's shutdown
 * hook; nothing happens once the lock is already null.
 */
package com.ixnebex.util;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class FileUnlockThread extends Thread {

final FileLockHolder lockHolder;
	public FileUnlockThread(FileLockHolder lockHolder) {
		super("Unlock Thread");
		this.lockHolder = lockHolder;
	}

	@Override
	public synchronized void run() {
		if (FileLockHolder.getLock(lockHolder) != null) {
			try {
				FileLockHolder.getLock(lockHolder).release();
				FileLockHolder.setLock(lockHolder, null);
			} catch (IOException ex) {
				Logger.getLogger(FileLockHolder.class.getName()).log(Level.WARNING, "run:failed to unlock file " + FileLockHolder.getLockFile(lockHolder).getAbsolutePath());
			}
			// removeShutdownHook throws IllegalStateException once shutdown has begun; any
			// exception here is ignored.
			try {
				Runtime.getRuntime().removeShutdownHook(FileLockHolder.getShutdownHook(lockHolder));
			} catch (Exception ex) {
			}
		}
	}
}
