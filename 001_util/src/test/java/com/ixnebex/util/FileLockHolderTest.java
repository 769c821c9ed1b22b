/*
 * Checks that two holders of one lock file exclude each other, and that a FileUnlockThread
 * releases the first holder's lock so the second can take it.
 */
package com.ixnebex.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLockHolderTest {

	@Test
	void secondLockIsRefusedUntilTheUnlockThreadReleasesTheFirst(@TempDir Path dir) {
		File lockFile = dir.resolve("program.lock").toFile();
		FileLockHolder first = new FileLockHolder(lockFile);
		FileLockHolder second = new FileLockHolder(lockFile);
		assertTrue(first.lock());
		assertFalse(second.lock());
		// run() is called on the test's thread rather than started, so the lock is released before
		// the next assertion.
		new FileUnlockThread(first).run();
		assertFalse(first.isLocked());
		assertTrue(second.lock());
		second.unlock();
	}
}
